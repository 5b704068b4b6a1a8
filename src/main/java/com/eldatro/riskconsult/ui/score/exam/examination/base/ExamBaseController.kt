package com.eldatro.riskconsult.ui.score.exam.examination.base

import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.score.exam.examination.ExaminationActivity

/**
 * Forwards every BaseView call to the activity, so all controllers share one set of loading, toast
 * and dialog UI.
 */
abstract class ExamBaseController(val activity : ExaminationActivity) : BaseContract.BaseView {

    override fun showToast(toast: String?) {
        activity.showToast(toast)
    }

    override fun showError(errorMsg: String?) {
        activity.showError(errorMsg)
    }

    override fun showWarning(warningMsg: String?) {
        activity.showWarning(warningMsg)
    }

    override fun showCode(code: Int?) {
        activity.showCode(code)
    }

    override fun showUploadResult(datas: MutableList<UpLoadFielBeen>, requestCode: Int) {
        activity.showUploadResult(datas, requestCode)
    }

    override fun onUploadFailed(requestCode: Int, string: String) {
        activity.onUploadFailed(requestCode, string)
    }

    override fun showDialog(msg: String?) {
        activity.showDialog(msg)
    }

    override fun showLoading() {
        activity.showLoading()
    }

    override fun hideLoading() {
        activity.hideLoading()
    }

    override fun dismissLoading() {
        activity.dismissLoading()
    }
}
