/*
 * Shows a center dialog asking whether to resume an unfinished consultation, with its applyTitle
 * in the title. setCallback must supply the consultation and three callbacks before initView runs.
 * Each button passes the consultation to its callback and then closes the dialog, and
 * dismissCallback fires on destroy. Back presses and outside touches do not close it, so the user
 * has to choose one of the buttons.
 */
package com.eldatro.riskconsult.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.entity.commont.NotOverConsultation
import kotlinx.android.synthetic.main.dialog_consultation_hint.view.*

class NotOverConsultationDialog : BaseCenterDialog() {

    override fun getLayout(): Int = R.layout.dialog_consultation_hint

    override fun initData(bundle: Bundle) {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // Only consultation is checked, because setCallback assigns it together with the left and
        // right callbacks.
        if (!::consultation.isInitialized) {
            dismissThis(isResumed)
            return
        }
        view.tvRight.setOnClickListener {
            rightCallback.invoke(consultation)
            dismissThis(isResumed)
        }

        view.tvLeft.setOnClickListener {
            leftCallback.invoke(consultation)
            dismissThis(isResumed)
        }

        view.tvTitle.text = "您的‘${consultation.applyTitle}’会诊还未完成，是否继续会诊？"
    }

    override fun isBackCancelable(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids an UninitializedPropertyAccessException when the dialog is destroyed
        // before setCallback has run.
        if (::dismissCallback.isInitialized) dismissCallback.invoke()
    }

    override fun isCanceledOnTouchOutside(): Boolean = false

    private lateinit var consultation: NotOverConsultation

    private lateinit var leftCallback: (consultation: NotOverConsultation) -> Unit
    private lateinit var rightCallback: (consultation: NotOverConsultation) -> Unit
    private lateinit var dismissCallback: () -> Unit

    // Must be called before the dialog's view is built. If these lateinit fields are unset, as after
    // recreation, the dialog closes itself without using them.
    fun setCallback(
        consultation: NotOverConsultation,
        leftCallback: (consultation: NotOverConsultation) -> Unit,
        rightCallback: (consultation: NotOverConsultation) -> Unit,
        dismissCallback: () -> Unit
    ) {
        this.consultation = consultation
        this.leftCallback = leftCallback
        this.rightCallback = rightCallback
        this.dismissCallback = dismissCallback
    }
}
