/*
 * Loads one page of an expert's questions and answers and shows that page's records; failures
 * leave the view alone.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.mvp.contract.ExpertQAContract
import com.eldatro.riskconsult.mvp.model.ExpertQAModelImpl

class ExpertQAPresenterImpl(view : ExpertQAContract.View)
    :BasePresenterImpl<ExpertQAContract.View, ExpertQAContract.Model>(view)
    , ExpertQAContract.Presenter {
    override val model get() = mModel
    private val mModel: ExpertQAContract.Model by lazy {
         ExpertQAModelImpl()
    }

    /**
     * expertId and page pass through unchanged. Only data.records reaches showExpertQaList, so any
     * other paging fields of the response are not used here.
     */
    override fun loadQuestions(expertId : String?,page : Int){
        mModel?.loadExpertQaList(
            object : CommonObserver<BaseListBeen<ExpertQABeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: BaseListBeen<ExpertQABeen>) {
                    view?.showExpertQaList(
                        data.records
                    )
                }
            }, expertId, page)
    }
}
