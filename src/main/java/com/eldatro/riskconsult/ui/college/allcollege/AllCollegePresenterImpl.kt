/*
 * Presents the all-colleges list. It builds its model lazily on first access and forwards a
 * successful college list response to the view.
 */
package com.eldatro.riskconsult.ui.college.allcollege

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen

class AllCollegePresenterImpl(view: AllCollegeContract.View) :
    BasePresenterImpl<AllCollegeContract.View, AllCollegeContract.Model>(view),
    AllCollegeContract.Presenter {

    private val mModel: Lazy<AllCollegeModelImpl> = lazy { AllCollegeModelImpl() }
    override val model: AllCollegeContract.Model
        get() = mModel.value

    inner class CollegeListObserver protected constructor() :
        CommonObserver<BaseListBeen<CollegeHomeBeen.CollegeBeen>>() {

        override fun onSuccess(been: BaseListBeen<CollegeHomeBeen.CollegeBeen>) {
            view.showCollegeList(been)
        }

        /**
         * On failure nothing reaches the view, so it keeps whatever state it last showed.
         */
        override fun onFailure(msg: String?) {}

    }

}
