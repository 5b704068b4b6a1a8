/*
 * Base for the exam screen's controllers. It makes each controller a BaseView by passing every
 * toast, error, message, empty-view, upload, network-error, power-hint and loading call straight
 * to the hosting ExaminationActivity. As a result, a presenter bound to a controller shows its
 * output on that activity.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.base

import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.score.exam.examination.ExaminationActivity

/**
 * The activity is public so subclasses can reach the host screen directly.
 */
abstract class ExamBaseController(val activity : ExaminationActivity) : BaseContract.BaseView {

    override fun showToast(toast: String?) {
        activity.showToast(toast)
    }

    override fun showError(errorMsg: String?) {
        activity.showError(errorMsg)
    }

    override fun showMessage(warningMsg: String?) {
        activity.showMessage(warningMsg)
    }

    override fun showEmptyView(code: Int?) {
        activity.showEmptyView(code)
    }

    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, requestCode: Int) {
        activity.onUploadSuccess(datas, requestCode)
    }

    override fun showNetworkError(string: String?) {
        activity.showNetworkError(string)
    }

    override fun showPowerHint(msg: String?) {
        activity.showPowerHint(msg)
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
