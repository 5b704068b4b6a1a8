/*
 * Fetches one page of an expert's dynamics through the lazily built model and shows that page's
 * records; failures are ignored.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.mvp.contract.ExpertDynamicContract
import com.eldatro.riskconsult.mvp.model.ExpertDynamicModelImpl

class ExpertDynamicPresenterImpl(view : ExpertDynamicContract.View)
    :BasePresenterImpl<ExpertDynamicContract.View, ExpertDynamicContract.Model>(view)
    , ExpertDynamicContract.Presenter {

    override val model get() = mModel
    /**
     * Created on first access to model or mModel.
     */
    private val mModel: ExpertDynamicContract.Model by lazy {
        ExpertDynamicModelImpl()
    }

    /**
     * expertId and page go to the model unchanged, so page numbering is whatever the model and
     * server use; only data.records reaches the view.
     */
    override fun loadDynamics(expertId : String?,page : Int){
        mModel?.loadExpertDynamicList(
            object : CommonObserver<BaseListBeen<DynamicBeen>>(){
                override fun onFailure(msg: String?) {

                }

                override fun onSuccess(data: BaseListBeen<DynamicBeen>) {
                    view?.showExpertDynamicList(
                        data.records
                    )
                }
            }, expertId, page
        )
    }
}
