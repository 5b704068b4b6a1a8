/*
 * Loads one page of an expert's releases and hands its records to the view; failures are ignored.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.mvp.contract.ExpertReleaseContract
import com.eldatro.riskconsult.mvp.model.ExpertReleaseModelImpl

class ExpertReleasePresenterImpl(view : ExpertReleaseContract.View)
    :BasePresenterImpl<ExpertReleaseContract.View, ExpertReleaseContract.Model>(view)
    , ExpertReleaseContract.Presenter {

    override val model get() = mModel
    /**
     * Created on first access to model or mModel.
     */
    private val mModel: ExpertReleaseContract.Model by lazy {
        ExpertReleaseModelImpl()
    }

    /**
     * expertId and page are forwarded unchanged, and only data.records goes to
     * showExpertReleaseList. onFailure makes no view call, so a failed page shows nothing new.
     */
    override fun loadReleases(expertId : String?,page : Int){
        mModel?.loadExpertReleaseList(
            object : CommonObserver<BaseListBeen<ExpertReleaseBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: BaseListBeen<ExpertReleaseBeen>) {
                    view?.showExpertReleaseList(
                        data.records
                    )
                }
            }, expertId, page)
    }
}
