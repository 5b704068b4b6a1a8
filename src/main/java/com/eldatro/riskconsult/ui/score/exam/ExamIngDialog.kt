/*
 * A centered dialog shown while an exam is being started. It can only be left through its two
 * buttons. Cancelling fires the cancel callback and closes the dialog. Continuing first requires
 * camera and storage permissions. The dismiss callback is tied to destruction, so it follows
 * either button.
 */
package com.eldatro.riskconsult.ui.score.exam

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

/**
 * 开始考试阶段的弹窗
 */
class ExamIngDialog(
        private val onDismiss: () -> Unit,
        private val onCancelExam: () -> Unit,  //取消考试
        private val onContinueExam: () -> Unit //继续/开始考试
) : BaseCenterDialog() {

    /**
     * Created on the first tap of the right button, with this dialog fragment passed to
     * RxPermissions.
     */
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun getLayout(): Int = R.layout.dialog_exam_ing

    override fun isFullScreen(): Boolean = false

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initData(bundle: Bundle) {

    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            onCancelExam()
            // The cancel callback runs before dismissal starts, so it always comes before
            // onDismiss.
            dismissThis(isResumed)
        }
        view.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            rxPermissions.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                // RxPermissions emits true only when all three permissions are granted. On any
                // denial the dialog stays open and shows just a toast, so the user can tap again.
                if (it) {
                    onContinueExam()
                    dismissThis(isResumed)
                } else {
                    ToastUtils.getInstance().show("没有授权无法进入考试！")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, including teardown by the host without any button tap.
        onDismiss()
    }

}
