/*
 * Loads the parts of an expert's home page: profile, counts of dynamics, fans, follows and thumbs,
 * the dynamics, questions and releases, and visit times. It also handles follow and unfollow. Each
 * public method hands the model an observer plus the id it was given. The observer's onSuccess
 * then passes the result, or just the records of a list page, to the matching view method. Every
 * onFailure is empty, so a failed call changes nothing on screen. The methods share no state
 * besides the view and a lazily built model, and need no particular call order.
 */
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

class ExperHomePresenterImpl(view : ExperHomeContract.View)
    : BasePresenterImpl<ExperHomeContract.View, ExperHomeContract.Model>(view)
    , ExperHomeContract.Presenter {

    override val model get() = mModel
    /**
     * Built on first use of either model or mModel; after that, both return the same instance for
     * this presenter's life.
     */
    private val mModel: ExperHomeContract.Model by lazy {
        ExperHomeModelImpl()
    }

    /**
     * Hands the raw visit times to the model for conversion, and each list the model emits goes to
     * showConvertedVisitTimes. Errors and completion are ignored and the Disposable is not kept,
     * so this presenter cannot cancel the conversion.
     */
    override fun buildWeekDays(oldDatas: List<NetVisitTimeBeen>) {
        mModel
            ?.convertVisitTimes(object : Observer<MutableList<VisitTimeBeen>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(list: MutableList<VisitTimeBeen>) {
                    view?.showConvertedVisitTimes(list)
                }

                override fun onError(e: Throwable) {
                }
            }, oldDatas)
    }

    /**
     * Both callbacks ignore the server's message: failure is silent, and the id, null or not, is
     * forwarded untouched.
     */
    override fun unfollowExpert(id : String?){
        mModel?.unfollowExpert(
            object : CommonObserver<Any>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: Any) {
                    // The response body is not used; reaching onSuccess alone counts as success.
                    view?.onUnfollowSuccess()
                }
            }
            , id
        )
    }

    /**
     * The count arrives as a String and goes to the view as is, without being parsed to a number.
     */
    override fun loadDynamicCounts(id : String?){
        mModel?.loadDynamicCounts(
            object : CommonObserver<String>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: String) {
                    view?.setDynamicCounts(data)
                }
            }
            , id
        )
    }

    /**
     * Only data.records reaches the view; any other fields of the list page are dropped here.
     */
    override fun loadHomeDynamics(id : String?){
        mModel?.loadExpertDynamics(
            object : CommonObserver<BaseListBeen<DynamicBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: BaseListBeen<DynamicBeen>) {
                    view?.showExpertDynamics(
                        data.records
                    )
                }
            }, id
        )
    }

    /**
     * The whole info bean is handed to the view; on failure showExpertInfo is never called.
     */
    override fun loadExpertInfo(id : String?){
        mModel?.loadExpertInfo(
            object : CommonObserver<EexpertInfoBeen>(){
                override fun onFailure(msg: String?) {

                }

                override fun onSuccess(data: EexpertInfoBeen) {
                    view?.showExpertInfo(data)
                }
            }, id
        )
    }

    /**
     * Same shape as loadHomeDynamics: only the records of the question page are shown.
     */
    override fun loadHomeQuestions(id : String?){
        mModel?.loadExpertQa(
            object : CommonObserver<BaseListBeen<ExpertQABeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: BaseListBeen<ExpertQABeen>) {
                    view?.showExpertQa(
                        data.records
                    )
                }
            }, id
        )
    }
    /**
     * Release page records go to showExpertReleases, and a failure makes no view call.
     */
    override fun loadHomeReleases(id : String?){
        mModel?.loadExpertReleases(
            object : CommonObserver<BaseListBeen<ExpertReleaseBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: BaseListBeen<ExpertReleaseBeen>) {
                    view?.showExpertReleases(
                        data.records
                    )
                }
            }, id
        )
    }

    /**
     * Unlike the other counts, the thumb count is typed as Int and passed on as a number.
     */
    override fun loadThumbCount(id : String?){
        mModel?.loadThumbCount(
            object : CommonObserver<Int>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: Int) {
                    view?.showThumbCount(
                        data
                    )
                }
            }, id
        )
    }

    /**
     * Passes the server's NetVisitTimeBeen list unconverted; buildWeekDays accepts this same type
     * when converted entries are needed.
     */
    override fun loadVisitTimes(id : String?){
        mModel?.loadVisitTimes(
            object : CommonObserver<MutableList<NetVisitTimeBeen>>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: MutableList<NetVisitTimeBeen>) {
                    view?.showVisitTimes(
                        data
                    )
                }
            }, id
        )
    }
    /**
     * Like the dynamic count, the fan count arrives as a String and goes straight to its setter.
     */
    override fun loadFansCount(id : String?){
        mModel?.loadFansCount(
            object : CommonObserver<String>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: String) {
                    view?.setFansCounts(
                        data
                    )
                }
            }, id
        )
    }
    /**
     * Mirrors loadFansCount, differing only in the model call and the view setter it reaches.
     */
    override fun loadFocusCount(id : String?){
        mModel?.loadFocusCount(
            object : CommonObserver<String>(){
                override fun onFailure(msg: String?) {

                }
                override fun onSuccess(data: String) {
                    view?.setFollowCounts(
                        data
                    )
                }
            }, id
        )
    }

    /**
     * Like unfollowExpert, success means onSuccess was reached; the payload is ignored.
     */
    override fun followExpert(id : String?){
        mModel?.followExpert(
            object : CommonObserver<Any>(){
                override fun onFailure(msg: String?) {
                }
                override fun onSuccess(data: Any) {
                    view?.onFollowSuccess()
                }
            }, id
        )
    }

    private inner class PExpertGood protected constructor() : CommonObserver<List<ExpertGoodBeen>>() {
        override fun onSuccess(data: List<ExpertGoodBeen>) {
        }

        override fun onFailure(msg: String?) {

        }
    }
}
