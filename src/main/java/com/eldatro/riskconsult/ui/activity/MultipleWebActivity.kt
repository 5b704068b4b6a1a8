/*
 * Shows one web page whose URL and optional title arrive as the intent extras set by start. The
 * page loads once in initView. When no title was passed, onPageFinished puts the page's own title
 * in the title bar after every load. The WebView is paused, resumed and destroyed together with
 * the activity, and back steps through its history before the screen closes.
 */
package com.eldatro.riskconsult.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.base.mvp.setupWebView
import kotlinx.android.synthetic.main.activity_multiple_web.*

/**
 * @Description:    网页 (a remote page by URL: agreements, notices, banner links)
 */
class MultipleWebActivity : BaseCenterActivity() {

    override fun getLayoutId(): Int = R.layout.activity_multiple_web

    // The page's own title is shown when the caller gives none.
    override fun getTitleText(): CharSequence? = intent?.getStringExtra("title")?.takeIf { it.isNotEmpty() }

    override fun initView(savedInstanceState: Bundle?) {
        setupWebView(mWebView)
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (getTitleText() == null) tvTitle?.text = view?.title
            }
        }
        val url = intent?.getStringExtra("url")
        // A missing or empty url leaves the page blank.
        if (!url.isNullOrEmpty()) mWebView.loadUrl(url)
    }

    // Back goes through the page history first.
    override fun onBackPressed() {
        if (mWebView.canGoBack()) mWebView.goBack() else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // The WebView's extra processing stops and restarts along with the activity's pause and
        // resume.
        mWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onDestroy() {
        mWebView?.destroy()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, title: String?, url: String?) {
            val intent = Intent(context, MultipleWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            // Some callers pass the application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
