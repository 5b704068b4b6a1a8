package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.EducationOrNormalThreeContract
import com.eldatro.riskconsult.mvp.model.EducationOrNormalThreeModelImpl

class EducationOrNormalThreePresenterImpl(view: EducationOrNormalThreeContract.View) :
    BasePresenterImpl<EducationOrNormalThreeContract.View, EducationOrNormalThreeContract.Model>(view), EducationOrNormalThreeContract.Presenter {

    /**
     * Built on first use and then reused for every page this presenter loads.
     */
    override val model get() = mModel
    private val mModel: EducationOrNormalThreeContract.Model by lazy { EducationOrNormalThreeModelImpl() }

    /**
     * The type, code and page values are passed on unchanged. The whole list, even an empty one,
     * goes to the view as is.
     */
    override fun loadData(type: String?, code: Int, page: Int) {
        mModel.loadEducationList(object :CommonObserver<List<MultipleTypeBeen>>(){
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showEducationList(t)
            }

            // load failures are ignored
            override fun onFailure(s: String?) {}
        },type ?: "",code,page)
    }
}
