/*
 * Shows a centered explanation dialog: a transparent web view loads a remote explanation page, and
 * below it sit an agreement toggle, a confirm button and a cancel button. The confirm button's
 * enabled state follows the toggle. Confirming stores an agreed flag in SharedPreferencesHelper
 * and dismisses the dialog. Cancelling dismisses it and then runs the onCancel callback.
 */
package com.eldatro.riskconsult.ui.score.mall

import com.eldatro.riskconsult.base.mvp.setupWebView
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import com.dratetix.lib_common.utils.DensityUtil
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.widget.CoustomX5WebView

/**
 * onCancel runs only from the cancel button; confirming never calls it.
 */
class ExplainDialog(
   private val onCancel: () -> Unit
) : BaseCenterDialog() {

    override fun getWidthParam(): Int = DensityUtil.dp2px(600f).toInt()

    override fun getDimAmount(): Float = 0.9f

    override fun getLayout(): Int = R.layout.dialog_shop_mall_explain

    override fun initView(view: View) {
        // JavaScript is on, and the page is scaled to the view's width and laid out as a single
        // column.
        view.findViewById<CoustomX5WebView>(R.id.mWebView).settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // The background color and the alpha are both cleared, so the dialog's own background
        // shows through the page.
        view.findViewById<CoustomX5WebView>(R.id.mWebView).setBackgroundColor(Color.TRANSPARENT)
        view.findViewById<CoustomX5WebView>(R.id.mWebView).background?.alpha = 0
        setupWebView(view.findViewById<CoustomX5WebView>(R.id.mWebView))
        // the random query parameter keeps the page from being served from cache
        view.findViewById<CoustomX5WebView>(R.id.mWebView).loadUrl("https://app.example/exchangeExplain.html?v=${Math.random()}")

        // Each tap flips the selected state, so the confirm button is usable only while the toggle
        // is selected.
        view.findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            view.findViewById<TextView>(R.id.tvAgreement).isSelected =
                !view.findViewById<TextView>(R.id.tvAgreement).isSelected

            view.findViewById<TextView>(R.id.tvSure).isEnabled =
                view.findViewById<TextView>(R.id.tvAgreement).isSelected
        }
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // The agreement is written to preferences before the dialog is dismissed.
            SharedPreferencesHelper.setExplainAgreed(true)
            this.dismissThis(this.isResumed)
        }

        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            this@ExplainDialog.dismissThis(this@ExplainDialog.isResumed)
            onCancel()
        }
    }

    override fun initData(bundle: Bundle) {
    }

    /**
     * Touches outside the dialog leave it open.
     */
    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun isFullScreen(): Boolean = false
}
