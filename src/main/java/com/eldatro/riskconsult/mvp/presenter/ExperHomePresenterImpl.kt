package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen
import com.eldatro.riskconsult.entity.commont.ExpertGoodBeen
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen
import com.eldatro.riskconsult.entity.commont.VisitTimeBeen
import com.eldatro.riskconsult.mvp.contract.ExperHomeContract
import com.eldatro.riskconsult.mvp.model.ExperHomeModelImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Presenter for the expert home screen; each method hands a callback and the id to the model and
 * forwards only successful results to the view.
 */
class ExperHomePresenterImpl(view : ExperHomeContract.View)
    : BasePresenterImpl<ExperHomeContract.View, ExperHomeContract.Model>(view)
    , ExperHomeContract.Presenter {

    /**
     * Created on first use, so no model exists until a presenter method runs.
     */
    override val mModel: ExperHomeContract.Model by lazy {
        ExperHomeModelImpl()
    }

    /**
     * oldDatas is passed through to the model unchanged; the view gets whatever list the model
     * emits.
     */
    override fun buildWeekDays(oldDatas: MutableList<NetVisitTimeBeen>) {
        // Errors are dropped and the subscription is never kept, so this request cannot be
        // cancelled from here.
        mModel
            ?.buildWeekDays(object : Observer<MutableList<VisitTimeBeen>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(list: MutableList<VisitTimeBeen>) {
                    // Called once per emitted list; if the view is already gone the result is
                    // discarded.
                    view?.showWeekDays(list)
                }

                override fun onError(e: Throwable) {
                }
            }, oldDatas)
    }

    /**
     * The id may be null and is forwarded as is; only the model decides what a null id means.
     */
    override fun deleteExpertQa(id : String?){
        mModel?.deleteExpertQa(
            object : CommonObserver<Any>(){
                // Failures are ignored, so the view is never told a delete failed.
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: Any) {
                    // The response body is not used; reaching onData alone counts as success.
                    view?.onDeleteExpertQaSuccess()
                }
            }
            , id
        )
    }

    /**
     * The view receives the string the server returns.
     */
    override fun submitAuditInfo(id : String?){
        mModel?.submitAuditInfo(
            object : CommonObserver<String>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: String) {
                    view?.onSubmitAuditInfoSuccess(data)
                }
            }
            , id
        )
    }

    /**
     * Only the records of the page reach the view; any other fields of the page are dropped.
     */
    override fun getDynamicList(id : String?){
        mModel?.getDynamicList(
            object : CommonObserver<BaseListBeen<DynamicBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: BaseListBeen<DynamicBeen>) {
                    view?.showDynamicList(
                        data.records
                    )
                }
            }, id
        )
    }

    /**
     * Empty failure handler: the view keeps whatever it showed before.
     */
    override fun getExpertInfo(id : String?){
        mModel?.getExpertInfo(
            object : CommonObserver<EexpertInfoBeen>(){
                override fun onFailure(msg: String?) {

                }

                override fun onData(data: EexpertInfoBeen) {
                    view?.showExpertInfo(data)
                }
            }, id
        )
    }

    /**
     * Forwards only the records list of the result.
     */
    override fun getExpertQaList(id : String?){
        mModel?.getExpertQaList(
            object : CommonObserver<BaseListBeen<ExpertQABeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: BaseListBeen<ExpertQABeen>) {
                    view?.showExpertQaList(
                        data.records
                    )
                }
            }, id
        )
    }
    /**
     * Same pattern as the other list loads: records only, failures silent.
     */
    override fun getExpertReleaseList(id : String?){
        mModel?.getExpertReleaseList(
            object : CommonObserver<BaseListBeen<ExpertReleaseBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: BaseListBeen<ExpertReleaseBeen>) {
                    view?.showExpertReleaseList(
                        data.records
                    )
                }
            }, id
        )
    }

    /**
     * The count is passed as received, with no clamping of zero or negative values.
     */
    override fun getUnreadCount(id : String?){
        mModel?.getUnreadCount(
            object : CommonObserver<Int>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: Int) {
                    view?.showUnreadCount(
                        data
                    )
                }
            }, id
        )
    }

    /**
     * The raw list goes to the view; it is the kind of list buildWeekDays takes as oldDatas.
     */
    override fun getVisitTimeList(id : String?){
        mModel?.getVisitTimeList(
            object : CommonObserver<MutableList<NetVisitTimeBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: MutableList<NetVisitTimeBeen>) {
                    view?.showVisitTimeList(
                        data
                    )
                }
            }, id
        )
    }
    /**
     * The server's string result is handed to the view on success.
     */
    override fun updateExpertInfo(id : String?){
        mModel?.updateExpertInfo(
            object : CommonObserver<String>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: String) {
                    view?.onUpdateExpertInfoSuccess(
                        data
                    )
                }
            }, id
        )
    }
    /**
     * Failure produces no view call, so the view gets no callback at all when this fails.
     */
    override fun submitExpertApply(id : String?){
        mModel?.submitExpertApply(
            object : CommonObserver<String>(){
                override fun onFailure(msg: String?) {

                }
                override fun onData(data: String) {
                    view?.onSubmitExpertApplySuccess(
                        data
                    )
                }
            }, id
        )
    }

    /**
     * Like deleteExpertQa, success means onData was reached; the payload is ignored.
     */
    override fun deleteDynamic(id : String?){
        mModel?.deleteDynamic(
            object : CommonObserver<Any>(){
                override fun onFailure(msg: String?) {
                }
                override fun onData(data: Any) {
                    view?.onDeleteDynamicSuccess()
                }
            }, id
        )
    }

    /**
     * Observer for a list of ExpertGoodBeen whose handlers do nothing; nothing in this class
     * creates it.
     */
    private inner class PExpertGood protected constructor() : CommonObserver<List<ExpertGoodBeen>>() {
        override fun onData(data: List<ExpertGoodBeen>) {
        }

        override fun onFailure(msg: String?) {

        }
    }
}
