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

/**
 * Base presenter for screens with comments, likes, downloads and rich text; each method forwards
 * to the model and routes the result to the view.
 */
abstract class CommentBasePresenterImpl<V : CommentBaseContract.BaseView, M : CommentBaseContract.BaseModel> constructor(
    mView: V
) : BasePresenterImpl<V, M>(mView),
    CommentBaseContract.BasePresenter {

    /**
     * The type argument is not sent to the model; it is only handed back to the view with the
     * records, so one screen can tell list loads apart.
     */
    override fun loadComments(indexId: String, page: Int, type: Int) {
        model.mCommentList(object : CommonObserver<BaseListBeen<CommentBeen>>() {
            override fun onFail(message: String?) {
                LogUtils.e("onFail->${message}", "TVDetailsPresenterImpl")
            }

            override fun onSuccess(t: BaseListBeen<CommentBeen>) {
                getView().showComments(t.records, type)
            }
        }, indexId, page)
    }

    /**
     * Failures are dropped here, so the view gets onEmailResult only on success and never hears of
     * an error.
     */
    override fun verifyEmail(indexId: String, email: String) {
        model.mVerifyEmail(object :
            CommonObserver<Boolean>() {
            override fun onFail(message: String?) {}

            override fun onSuccess(t: Boolean) {
                getView().onEmailResult(t)
            }
        }, indexId, email)
    }

    override fun submitComment(data: RqComment) {
        model.mSubmitComment(object :
            CommonObserver<Any>() {
            override fun onFail(message: String?) {
                getView().showError(message)
            }

            override fun onSuccess(t: Any) {
                getView().onCommentSuccess()
            }
        }, data)
    }

    override fun clearComments(id: String) {
        model.mClearComments(object :
            CommonObserver<Any>() {
            override fun onFail(message: String?) {
                getView().showError(message)
            }

            override fun onSuccess(t: Any) {
                getView().onClearSuccess()
            }
        }, id)
    }

    override fun deleteComment(id: String) {
        model.mDeleteComment(object :
            CommonObserver<Any>() {
            override fun onFail(message: String?) {
                getView().showError(message)
            }

            override fun onSuccess(t: Any) {
                getView().onDeleteSuccess()
            }
        }, id)
    }

    /**
     * showLoading is called before the request, and both callbacks call dismissLoading so the
     * indicator is cleared on success and on failure.
     */
    override fun addThumb(body: RqThumb) {
        getView().showLoading()
        model.mAddThumb(object : CommonObserver<Any>() {
            override fun onFail(message: String?) {
                getView().showError(message)
                getView().dismissLoading()
            }

            override fun onSuccess(t: Any) {
                getView().onThumbSuccess()
                getView().dismissLoading()
            }
        }, body)
    }

    /**
     * Same loading pattern as addThumb: every path out of the request dismisses the indicator.
     */
    override fun removeThumb(body: RqThumb) {
        getView().showLoading()
        model.mRemoveThumb(object : CommonObserver<Any>() {
            override fun onFail(message: String?) {
                getView().showError(message)
                getView().dismissLoading()
            }

            override fun onSuccess(t: Any) {
                getView().onRemoveThumbSuccess()
                getView().dismissLoading()
            }
        }, body)
    }

    /**
     * indexId and type are passed back to the view with the info, since the response is delivered
     * without them; type is not sent to the model.
     */
    override fun loadDownloadInfo(indexId: String, type: Int) {
        model.mDownloadInfo(object : CommonObserver<DownloadInfoBeen>() {
            override fun onFail(message: String?) {
            }

            override fun onSuccess(t: DownloadInfoBeen) {
                getView().onDownloadInfo(t, indexId, type)
            }
        }, indexId)
    }

    /**
     * Fire-and-forget: neither result nor error reaches the view.
     */
    override fun submitLearnData(params: LearDataBeen) {
        model.mLearnData(object : CommonObserver<Boolean>() {
            override fun onFail(message: String?) {}

            override fun onSuccess(t: Boolean) {
            }
        }, params)
    }

    /**
     * Open so subclasses can override; like submitLearnData it reports nothing to the view.
     */
    open fun submitReadTask(params: RQReadTaskBeen) {
        model.mReadTask(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
            }

            override fun onFail(message: String?) {}
        }, params)
    }

    /**
     * Only success reaches the view; a failure is logged and the view is not told.
     */
    open fun loadRichText(indexId: String, mFileDir: String, type: Int) {
        model.mRichText(object : CommonObserver<RichTextBeen>() {
            override fun onFail(message: String?) {
                LogUtils.e("onFail", "RichTextPresenterImpl")
            }

            override fun onSuccess(t: RichTextBeen) {
                LogUtils.e("onSuccess->${t.commentNum}", "RichTextPresenterImpl")
                getView().showRichText(t)
            }
        }, indexId, mFileDir, type)
    }

}
