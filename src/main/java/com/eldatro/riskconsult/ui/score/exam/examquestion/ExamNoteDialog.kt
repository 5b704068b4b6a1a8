/*
 * Shows the pre-exam notice as a non-cancelable centered dialog whose body is a local HTML page in
 * a web view. When the page finishes loading, it passes examId, the stored token and groupCode
 * into the page's getData function. It then starts a three-second countdown on the agreement
 * label, which becomes tappable only on the last tick. Tapping the agreement toggles its selected
 * state and copies it onto the confirm button, so confirming needs both the countdown and a tap.
 * showExamNote supplies examId and groupCode, which the page-load callback reads, and a cached
 * view lookup backs the tvAgreement property.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.net.http.SslError

import androidx.fragment.app.FragmentManager

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ScreenUtils
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.base.mvp.setupWebView
import com.eldatro.riskconsult.widget.CoustomX5WebView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * @Dialog描述 考前须知
 */
class ExamNoteDialog(val onSure: () -> Unit,
                     val onCanle: () -> Unit) : BaseCenterDialog() {

    override fun getLayout(): Int = R.layout.dialog_exam_note

    /**
     * Two thirds of the screen height, e.g. a 1920 px screen gives a 1280 px dialog.
     */
    override fun getDialogHeight(): Int = ScreenUtils.getScreenHeight(mContext) * 2 / 3
    override fun getDimAmount(): Float = 0.9f
    /**
     * With back and outside taps both ignored, the dialog closes only through the cancel or
     * confirm click handlers.
     */
    override fun isBackCancelable(): Boolean = false
    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initData(bundle: Bundle) {

    }

    @SuppressLint("SetTextI18n")
    fun startCountDown() {
        val firstDelay: Long = 0
        val spacePeriod: Long = 1
        val timeCount: Long = 3
        // interval emits 0, 1, 2 one second apart and take(3) stops it, so the label reads 2s, 1s,
        // 0s and is enabled only when aLong equals 2; each call starts its own sequence.
        Observable.interval(firstDelay,spacePeriod, TimeUnit.SECONDS)
            .take(timeCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(aLong: Long?) {
                    tvAgreement.text = "我已阅读并同意考试说明(${timeCount - aLong!! - 1}s)"
                    // Assigning on every tick keeps the label disabled on the earlier ticks, also
                    // when a reload restarts the countdown.
                    tvAgreement.isEnabled = timeCount-1 == aLong
                }
            })
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun initView(v: View) {
        v.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCanle.invoke()
            dismissThis(isResumed)
        }
        v.findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            // The selected flag holds the agreement state, and the confirm button follows it, so a
            // second tap disables confirming again.
            v.findViewById<TextView>(R.id.tvAgreement).isSelected = !v.findViewById<TextView>(R.id.tvAgreement).isSelected
            v.findViewById<TextView>(R.id.tvSure).isEnabled = v.findViewById<TextView>(R.id.tvAgreement).isSelected
        }
        v.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSure()
            dismissThis(isResumed)
        }

        v.findViewById<CoustomX5WebView>(R.id.mWebView).apply {
            settings.let {
                it.javaScriptEnabled = true
                it.loadWithOverviewMode = true //设置内容自适应屏幕大小
                it.useWideViewPort = true
                it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }
            //设置 webview 为透明色
            setBackgroundColor(Color.TRANSPARENT)
            background?.alpha = 0
            setupWebView(this)
            //原声JSAPI
            addJavascriptInterface(this@ExamNoteDialog, "TestJS")

            //本地html文本
            loadUrl("file:///android_asset/test-regulations.html")

            val rundomPath = "/test-regulations.html?v=${Math.random()}"
            val url = "http://portal.example" + rundomPath

            // The token is read once when the view is built, so this page load sees the value
            // stored at that moment.
            val token = SharedPrefUtil.open("SharedPreferences_yszk").getString("token")

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.post{
                        // Calls the page's getData with the three values inlined as quoted script
                        // strings; posting runs it after the current callback returns.
                        val script = "javascript:getData(\"$examId\",\"$token\",\"$groupCode\")"
                        view.loadUrl(script)
                    }
                    // The countdown starts per finished page load, so the agreement stays disabled
                    // until the page has rendered.
                    startCountDown()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    //错误码未作处理
                    error?.errorCode
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // Only a 404 or 500 response for a request whose path equals rundomPath
                    // disables the agreement; failures of other resources are ignored.
                    if(request != null && request.url.path == rundomPath && errorResponse != null)
                    when (errorResponse.statusCode) {
                        404, 500
                        -> {
                            LogUtils.e("statusCode->" + errorResponse.statusCode, "ExamNoteDialog")
                            v.findViewById<TextView>(R.id.tvAgreement).isEnabled = false
                        }
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Cancelling stops the load on any certificate error instead of proceeding.
                    handler?.cancel()
                }
            }
        }
    }

    /**
     * Being lateinit, reading these in onPageFinished before showExamNote assigns them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var examId: String
    lateinit var groupCode: String

    /**
     * JS交互方法,此处JS是收不到返回值的
     */
    @JavascriptInterface
    fun onCallBack(value1: String, value2: String) {
        // Reached from page script through the TestJS bridge, on a web view background thread
        // rather than the main thread.
        LogUtils.e("value1->$value1" + ",value2->$value2", "ExamNoteDialog")
        when (value1) {
            "0x200" -> {
            }
        }
    }

    fun showExamNote(manager: FragmentManager,
                     tag: String,
                     examId: String,
                     groupCode: String) {
        // The values are assigned after showDialog; they are read only later, when the page
        // finishes loading.
        showDialog(manager, tag)
        this.examId = examId
        this.groupCode = groupCode
    }

    override fun clearViews() {
        viewCache?.clear()
    }
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Caches lookups from the fragment's root view by id; a null result is looked up again on the
     * next call, and with no root view it returns null without caching anything.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var v = viewCache!![id]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
    /**
     * The cast fails when the lookup returns null, so this may only be read while the dialog's
     * view exists.
     */
    private val tvAgreement: TextView
        get() = findViewCached(R.id.tvAgreement) as TextView

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops views of the destroyed layout so a recreated view is looked up fresh.
        clearViews()
    }
}
