package com.eldatro.riskconsult.ui.video.details

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.video.VideoInfoBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.TVDetailsBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Each public method starts one request through the model and forwards the result to the view from
 * the observer's callbacks.
 */
class TVDetailsPresenterImpl(
    view: TVDetailsContract.View
): BasePresenterImpl<TVDetailsContract.View, TVDetailsContract.Model>(view),
    TVDetailsContract.Presenter {

    private inner class VideoPlayTimeObserver protected constructor(): CommonObserver<Boolean>() {
        override fun onData(o: Boolean) {
            handleResult(o)
        }

        fun handleResult(boolean: Boolean){

        }

        override fun onFailure(msg: String?) {

        }
    }

    /**
     * The model is built on the first getModel() call and shared by every request after that.
     */
    private val mModel by lazy { TVDetailsModelImpl() }

    override fun reportPlayInfo(been: VideoInfoBeen) {
        getModel().a(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                // Every value emitted here must be a Boolean; any other type makes this cast
                // throw.
                handleResult(o as Boolean)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            private fun handleResult(boolean: Boolean?){

            }
        },been)
    }

    override fun saveLearnData(been: LearDataBeen) {
        getModel().a(object : CommonObserver<Boolean>() {
            override fun onData(o: Boolean) {
                handleResult(o)
            }

            private fun handleResult(boolean: Boolean?){

            }

            override fun onFailure(msg: String?) {

            }
        },been)
    }

    override fun queryFavoriteStatus(id: String) {
        getModel().h(object : CommonObserver<Boolean>(){
            override fun onData(o: Boolean) {
                handleResult(o)
            }

            fun handleResult(boolean: Boolean){
                getView().sa(boolean)
            }

            override fun onFailure(msg: String?) {

            }
        },id)
    }

    override fun cancelLike(id: String?) {
        getModel().v(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().Vg()
            }

            override fun onFailure(msg: String?) {

            }
        },id)
    }

    override fun deleteComment(id: String) {
        getModel().p(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().Xe()
            }

            // The failure message, which may be null, goes to the view through Za().
            override fun onFailure(msg: String?) {
                getView().Za(msg)
            }
        },id)
    }

    override fun deleteItem(id: String) {
        getModel().fa(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().Ff()
            }

            override fun onFailure(msg: String?) {
                getView().Za(msg)
            }
        },id)
    }

    /**
     * secondaryId may be null and is passed to the model unchanged.
     */
    override fun loadDetails(indexId: String, secondaryId: String?) {
        getModel().q(object : CommonObserver<TVDetailsBeen>() {
            override fun onData(been: TVDetailsBeen) {
                getView().a(been)
            }

            override fun onFailure(msg: String?) {

            }
        },indexId,secondaryId)
    }

    override fun loadComments(indexId: String, page: Int) {
        getModel().l(object : CommonObserver<BaseListBeen<CommentBeen>>() {
            override fun onData(been: BaseListBeen<CommentBeen>) {
                // Only the records of the returned page reach the view.
                getView().r(been.records)
            }

            override fun onFailure(msg: String?) {

            }
        },indexId,page)
    }

    /**
     * commentBeen and position are not sent with the request; they are held by the observer and
     * handed back to the view together with the fetched replies.
     */
    override fun loadAnswerReplies(
        questionId: String,
        answerId: String,
        page: Int,
        commentBeen: CommentBeen,
        position: Int
    ) {
        getModel().a(object : CommonObserver<BaseListBeen<AnswerReplayBeen2>>() {
            override fun onData(been: BaseListBeen<AnswerReplayBeen2>) {
                getView().a(been.records,commentBeen,position)
            }

            override fun onFailure(msg: String?) {

            }
        },questionId,answerId,page)
    }

    override fun submitComment(comment: RqComment) {
        getModel().a(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().ae()
            }

            override fun onFailure(msg: String?) {
                getView().Za(msg)
            }
        },comment)
    }

    /**
     * Adding and removing a comment both end in the same view call, ae().
     */
    override fun removeComment(comment: RqComment) {
        getModel().b(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().ae()
            }

            override fun onFailure(msg: String?) {
                getView().Za(msg)
            }
        },comment)
    }

    /**
     * Position and value are not sent with the request. They reach the view only after the server
     * accepts the thumb.
     */
    override fun submitThumb(thumb: RqThumb, position: Int, value: Int) {
        getModel().a(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().Y(position,value)
            }

            override fun onFailure(msg: String?) {
                getView().Za(msg)
            }
        },thumb)
    }

    /**
     * As with submitThumb, position and value reach the view only on success.
     */
    override fun removeThumb(thumb: RqThumb, position: Int, value: Int) {
        getModel().b(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                getView().N(position,value)
            }

            override fun onFailure(msg: String?) {
                getView().Za(msg)
            }
        },thumb)
    }

    override fun submitFeedback(content: String?) {
        getModel().x(object : CommonObserver<Any>() {
            override fun onData(been: Any) {
                handleResult()
            }

            fun handleResult(){
                getView().Ac()
            }

            override fun onFailure(msg: String?) {

            }
        },content)
    }

    /**
     * This returns the same lazily built instance each time.
     */
    override fun getModel(): TVDetailsContract.Model {
        return mModel
    }
}
