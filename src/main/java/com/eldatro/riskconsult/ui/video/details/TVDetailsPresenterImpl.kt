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
        override fun onSuccess(o: Boolean) {
            handleResult(o)
        }

        fun handleResult(boolean: Boolean){

        }

        override fun onFailure(msg: String?) {

        }
    }

    /**
     * The model is built on the first model call and shared by every request after that.
     */
    private val mModel by lazy { TVDetailsModelImpl() }

    override fun reportPlayInfo(been: VideoInfoBeen) {
        model.saveVideoInfo(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Boolean) {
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
        model.uploadLearnData(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {
                handleResult(o)
            }

            private fun handleResult(boolean: Boolean?){

            }

            override fun onFailure(msg: String?) {

            }
        },been)
    }

    override fun queryFavoriteStatus(id: String) {
        model.checkFavorite(object : CommonObserver<Boolean>(){
            override fun onSuccess(o: Boolean) {
                handleResult(o)
            }

            fun handleResult(boolean: Boolean){
                view.showFavoriteState(boolean)
            }

            override fun onFailure(msg: String?) {

            }
        },id)
    }

    override fun cancelLike(id: String?) {
        model.recordPlay(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showFollowSuccess()
            }

            override fun onFailure(msg: String?) {

            }
        },id)
    }

    override fun deleteComment(id: String) {
        model.addFavorite(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showCollectSuccess()
            }

            // The failure message, which may be null, goes to the view through Za().
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },id)
    }

    override fun deleteItem(id: String) {
        model.removeFavorite(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showCancelCollectSuccess()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },id)
    }

    /**
     * secondaryId may be null and is passed to the model unchanged.
     */
    override fun loadDetails(indexId: String, secondaryId: String?) {
        model.loadVideoDetails(object : CommonObserver<TVDetailsBeen>() {
            override fun onSuccess(been: TVDetailsBeen) {
                view.showVideoDetails(been)
            }

            override fun onFailure(msg: String?) {

            }
        },indexId,secondaryId)
    }

    override fun loadComments(indexId: String, page: Int) {
        model.loadComments(object : CommonObserver<BaseListBeen<CommentBeen>>() {
            override fun onSuccess(been: BaseListBeen<CommentBeen>) {
                // Only the records of the returned page reach the view.
                view.showComments(been.records)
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
        model.loadReplies(object : CommonObserver<BaseListBeen<AnswerReplayBeen2>>() {
            override fun onSuccess(been: BaseListBeen<AnswerReplayBeen2>) {
                view.showReplies(been.records,commentBeen,position)
            }

            override fun onFailure(msg: String?) {

            }
        },questionId,answerId,page)
    }

    override fun submitComment(comment: RqComment) {
        model.submitComment(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showSubmitSuccess()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },comment)
    }

    /**
     * Adding and removing a comment both end in the same view call, ae().
     */
    override fun removeComment(comment: RqComment) {
        model.cancelComment(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.showSubmitSuccess()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },comment)
    }

    /**
     * Position and value are not sent with the request. They reach the view only after the server
     * accepts the thumb.
     */
    override fun submitThumb(thumb: RqThumb, position: Int, value: Int) {
        model.submitThumb(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.updateStatus(position,value)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },thumb)
    }

    /**
     * As with submitThumb, position and value reach the view only on success.
     */
    override fun removeThumb(thumb: RqThumb, position: Int, value: Int) {
        model.cancelThumb(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            private fun handleResult(){
                view.updateCounts(position,value)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },thumb)
    }

    override fun submitFeedback(content: String?) {
        model.recordStudy(object : CommonObserver<Any>() {
            override fun onSuccess(been: Any) {
                handleResult()
            }

            fun handleResult(){
                view.showUnfollowSuccess()
            }

            override fun onFailure(msg: String?) {

            }
        },content)
    }

    /**
     * This returns the same lazily built instance each time.
     */
    override val model: TVDetailsContract.Model get() {
        return mModel
    }
}
