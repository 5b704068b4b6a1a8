/*
 * Forwards comment, thumb, collect, download, learning, read-task and rich-text requests to the
 * model, passing each one an anonymous CommonObserver whose callbacks report the outcome to the
 * view. A view call enters a presenter method, which hands the model its arguments and an
 * observer, and the observer's onSuccess or onFailure then calls one view method. Only the two
 * thumb methods show and dismiss a loading indicator. On failure, five methods pass the message to
 * showError, requestCommentList only logs it, and the rest do nothing.
 */
package com.eldatro.riskconsult.base.mvp.comment

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.entity.request.LearDataBeen
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb

abstract class CommentBasePresenterImpl<V : CommentBaseContract.BaseView, M : CommentBaseContract.BaseModel> constructor(
    view: V
) : BasePresenterImpl<V, M>(view),
    CommentBaseContract.BasePresenter {

    /**
     * Only indexId and page go to the model. The type is captured and handed back to showComments
     * with the records so the view can tell which list the page belongs to. Only records reaches
     * the view, and any other field of the BaseListBeen is dropped here.
     */
    override fun requestCommentList(indexId: String, page: Int, type: Int) {
        model.getCommentList(object : CommonObserver<BaseListBeen<CommentBeen>>() {
            override fun onFailure(message: String?) {
                LogUtils.e("onFail->${message}", "TVDetailsPresenterImpl")
            }

            override fun onSuccess(t: BaseListBeen<CommentBeen>) {
                view.showComments(t.records, type)
            }
        }, indexId, page)
    }

    /**
     * The model returns a Boolean, which goes straight to onDownloadResult. A failure makes no
     * view call, so the view gets no callback at all in that case.
     */
    override fun verifyEmail(indexId: String, email: String) {
        model.sendEmail(object :
            CommonObserver<Boolean>() {
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: Boolean) {
                view.onDownloadResult(t)
            }
        }, indexId, email)
    }

    override fun submitComment(data: RqComment) {
        model.postComment(object :
            CommonObserver<Any>() {
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onCommentSubmitted()
            }
        }, data)
    }

    override fun collect(id: String) {
        model.collectResource(object :
            CommonObserver<Any>() {
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onCollectSuccess()
            }
        }, id)
    }

    override fun cancelCollect(id: String) {
        model.cancelCollectResource(object :
            CommonObserver<Any>() {
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: Any) {
                view.onCollectCancelled()
            }
        }, id)
    }

    /**
     * The indicator opens before the request, and both callbacks close it after their own view
     * call. Dropping dismissLoading from either branch would leave the indicator showing after
     * that outcome.
     */
    override fun thumbComment(body: RqThumb) {
        view.showLoading()
        model.postThumb(object : CommonObserver<Any>() {
            override fun onFailure(message: String?) {
                view.showError(message)
                view.dismissLoading()
            }

            override fun onSuccess(t: Any) {
                view.onThumbSuccess()
                view.dismissLoading()
            }
        }, body)
    }

    /**
     * This mirrors thumbComment, with the same loading bracket on success and failure, but reports
     * through onCancelThumbSuccess.
     */
    override fun cancelThumb(body: RqThumb) {
        view.showLoading()
        model.cancelThumb(object : CommonObserver<Any>() {
            override fun onFailure(message: String?) {
                view.showError(message)
                view.dismissLoading()
            }

            override fun onSuccess(t: Any) {
                view.onCancelThumbSuccess()
                view.dismissLoading()
            }
        }, body)
    }

    /**
     * Only indexId is sent to the model. Both indexId and type are captured and returned with the
     * DownloadInfoBeen so that showDownloadInfo knows which item and type the info is for.
     */
    override fun requestDownloadInfo(indexId: String, type: Int) {
        model.getDownloadInfo(object : CommonObserver<DownloadInfoBeen>() {
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: DownloadInfoBeen) {
                view.showDownloadInfo(t, indexId, type)
            }
        }, indexId)
    }

    /**
     * Neither callback touches the view, so the caller gets no sign of whether the data was
     * accepted.
     */
    override fun submitLearnData(params: LearDataBeen) {
        model.postLearnData(object : CommonObserver<Boolean>() {
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: Boolean) {
            }
        }, params)
    }

    /**
     * This is open so subclasses can override it. As with submitLearnData, the Boolean result and
     * any failure stay inside the presenter.
     */
    open fun submitReadTask(params: RQReadTaskBeen) {
        model.postReadTask(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
            }

            override fun onFailure(message: String?) {}
        }, params)
    }

    /**
     * indexId, mFileDir and type are passed to the model unchanged. On success the comment count
     * is logged and the whole RichTextBeen goes to showRichText. On failure only a log line is
     * written.
     */
    open fun loadRichText(indexId: String, mFileDir: String, type: Int) {
        model.getRichText(object : CommonObserver<RichTextBeen>() {
            override fun onFailure(message: String?) {
                LogUtils.e("onFail", "RichTextPresenterImpl")
            }

            override fun onSuccess(t: RichTextBeen) {
                LogUtils.e("onSuccess->${t.commentNum}", "RichTextPresenterImpl")
                view.showRichText(t)
            }
        }, indexId, mFileDir, type)
    }

}
