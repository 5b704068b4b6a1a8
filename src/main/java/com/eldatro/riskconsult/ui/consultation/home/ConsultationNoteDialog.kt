/*
 * Centered dialog that shows a web page explaining the consultation and only lets the user go on
 * after ticking an agreement. Ticking the agreement enables the confirm button. Confirming runs
 * onNext and then closes the dialog, while cancel only closes it.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView

import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.widget.CoustomX5WebView

class ConsultationNoteDialog(private val onNext: () -> Unit) : BaseCenterDialog() {
    /**
     * Returns 600dp converted to pixels for the current screen density.
     */
    override fun getWidthParam(): Int = DensityUtil.dp2px(600f).toInt()

    override fun getWidthRatio(): Float = 0.9f

    override fun getLayout(): Int = R.layout.tc_dialog_note

    override fun initView(view: View) {
        view.findViewById<CoustomX5WebView>(R.id.mWebView).run {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setBackgroundColor(Color.TRANSPARENT)
            background?.alpha = 0

            // Together with the random v value appended to the URL below, this keeps the page from
            // being served from an older cached copy, since each load uses a URL that differs only
            // in v.
            clearCache(true)
            loadUrl("https://www.consult.example/diagnose-explain.html?v=" + Math.random())
        }
        // Each tap flips the selection and copies it onto tvSure: the first tap selects the
        // agreement and enables confirm, and a second tap deselects it and disables confirm again.
        view.findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            it.isSelected = !it.isSelected
            view.findViewById<TextView>(R.id.tvSure).isEnabled = it.isSelected
        }
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // The callback runs before the dialog is dismissed.
            onNext()
            dismissThis(isResumed)
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
