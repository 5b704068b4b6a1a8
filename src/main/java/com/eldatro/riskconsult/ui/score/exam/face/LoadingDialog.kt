/*
 * Shows a small loading dialog from the dialog_loading layout; it does no view or data setup, and
 * each time it starts it sizes its window to wrap the content, centers it and applies the dim
 * level from getDimAmount.
 */
package com.eldatro.riskconsult.ui.score.exam.face

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class LoadingDialog: BaseCenterDialog() {
    override fun getLayout() = R.layout.dialog_loading

    override fun initView(view: View) {

    }

    override fun initData(bundle: Bundle) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            window.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // The attributes are edited and then assigned back to the window, so the window
            // applies the new gravity and dim amount.
            window!!.attributes.apply {
                gravity = android.view.Gravity.CENTER
                dimAmount = getDimAmount()
                window!!.attributes = this
            }
        }
    }
}
