/*
 * Shows a web page in a WebView under a title, with the address and title taken from the launching
 * Intent's "path" and "title" extras. initView sets up the WebView with JavaScript, DOM storage,
 * file access and a wide viewport. It installs a client that logs each resource request and
 * diverts POST requests for the report download address to downloadFile, and then loads the path.
 * SSL errors cancel the load, and the back control closes the activity.
 */
package com.eldatro.riskconsult.ui

import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import kotlinx.android.synthetic.main.activity_control_web.*

class ControlWebActivity : BaseCenterActivity() {

    // Read once, on its first use in initView, from the "path" extra; it is null when that extra
    // is missing.
    private val path by lazy { intent.getStringExtra("path") }

    companion object {}

    override fun getLayoutId(): Int =
        R.layout.activity_control_web

    override fun initView(savedInstanceState: Bundle?) {
        mWebView.apply {
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            webChromeClient = object : WebChromeClient() {}
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // The request is nullable, so a null request gives url the text "null" and
                    // method null, which falls through to the default branch.
                    val url = request?.url.toString()
                    val method = request?.method
                    log("url=$url")
                    log("method=$method")
                    val cookie = request?.requestHeaders?.get("Cookie")
                    // POST requests to the report download address go to downloadFile instead of the page
                    return when {
                        // The address check is a substring test, so a POST whose URL has extra
                        // query text after that address still matches; the method comparison is
                        // case-sensitive.
                        method == "POST" && "http://download.example:5000/download_report" in url -> {
                            downloadFile(url, cookie)
                            // Returning null lets the WebView load the request itself as usual,
                            // after downloadFile has been called.
                            null
                        }
                        else -> super.shouldInterceptRequest(view, request)
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Cancelling stops any load whose certificate fails validation, rather than
                    // going on with it.
                    handler?.cancel()
                }
            }
            setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(
                    url: String?,
                    userAgent: String?,
                    contentDisposition: String?,
                    mimetype: String?,
                    contentLength: Long
                ) {
                    // Only the MIME type is logged here; nothing else happens when the WebView
                    // reports a download.
                    log("mimeType->$mimetype")
                }

            })
        }
        mWebView.loadUrl(path)
    }

    override fun getBackClickListener(): View.OnClickListener? =
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        }

    override fun getTitleText(): CharSequence? =
        intent.getStringExtra("title")

    private fun downloadFile(url: String, cookie: String?) {
        log("downLoadFile->$url")
    }

    // Each log line goes through LogUtils.e with this activity's name as the tag.
    private fun log(msg: String) = LogUtils.e(msg, "ControlWebActivity")
}
