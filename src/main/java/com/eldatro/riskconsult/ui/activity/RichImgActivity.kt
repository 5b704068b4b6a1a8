/*
 * Shows a rich-text item in a WebView and submits a read task once a countdown has run out and the
 * user has scrolled to the bottom. The presenter loads the item, and showRichText copies its title
 * and id into the request before loading its content URL. onPageFinished starts the countdown,
 * which ticks on the activity's handler every 100 ms. The scroll callback and the countdown each
 * check both flags, so whichever finishes second triggers the submit, and onPause stops the
 * ticking.
 */
package com.eldatro.riskconsult.ui.activity

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import android.net.http.SslError

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.setupWebView
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.activity.BaseCommentActivity
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen
import com.eldatro.riskconsult.mvp.contract.RichImgContract
import com.eldatro.riskconsult.mvp.presenter.RichImgPresenterImpl
import com.eldatro.riskconsult.utils.SoftKeyBroadManager
import com.eldatro.riskconsult.widget.CoustomX5WebView

import kotlinx.android.synthetic.main.activity_rich_img.*

class RichImgActivity : BaseCommentActivity<RichImgPresenterImpl>(), RichImgContract.View {

    private val mPresenter: RichImgPresenterImpl by lazy { RichImgPresenterImpl(this) }

    private val mManager by lazy { SoftKeyBroadManager(mRootView) }

    private var scrollListening = true
    // Remaining countdown, reduced by 100 per 100 ms tick. For example, 300 goes to 200, 100 and
    // 0, and the fourth call marks the timer finished.
    private var times = YSZKApp.instance.networkType
    private var timerFinished = false
    private var reachedBottom = false
    private var pageLoaded = false
    private fun countdownTick() {
        val updateTime = 100
        // At zero or below the timer is finished, but it submits only if the bottom was already
        // reached; otherwise the scroll callback submits later.
        if (times <= 0) {
            timerFinished = true
            if (timerFinished && reachedBottom) {
                mPresenter.submitReadTask(paramsRead)// 到底了就提交
            }
            return
        }
        timerFinished = false
        times -= updateTime
        handler.postDelayed({ countdownTick() }, updateTime.toLong())
    }

    /**提交参数*/
    private val paramsRead by lazy { RQReadTaskBeen() }

    override fun getLayoutId(): Int = R.layout.activity_rich_img

    override fun getPresenter(): RichImgPresenterImpl = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        mManager.addListener(this)
        super.initView(savedInstanceState)

        setupWebView(mWebView)//初始化

        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener { true }//屏蔽长按

        //自适应屏幕
        mWebView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            textZoom = 100
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                dismissLoading()
                pageLoaded = true
                // Clearing pending ticks first keeps a single tick chain, so a reload does not
                // make the countdown run twice as fast.
                handler.removeCallbacksAndMessages(null)
                countdownTick()
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, s, bitmap)
                // A new page restores the full budget and marks the page unloaded, so onResume
                // won't restart the countdown during loading.
                times = YSZKApp.instance.networkType
                pageLoaded = false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
                // Cancelling the SSL error stops the page from loading instead of proceeding.
                handler?.cancel()
            }
        }

        mWebView.mScrollInterface = object : CoustomX5WebView.ScrollInterface {
            override fun onScrollChanged3(l: Int, t: Int, oldl: Int, oldt: Int) {
                // contentHeight is scaled to match the view's pixels. With content 2000, view
                // height 800 and scroll 1200, the difference is 0, which counts as the bottom.
                val webcontent = (mWebView.contentHeight * mWebView.scale).toInt()
                val webnow = mWebView.height + t
                if (Math.abs((webcontent - webnow)) <= 1 && scrollListening) {
                    LogUtils.e("WebView滑动到了底端", "RichImgActivity")
                    // Turning listening off makes the bottom count only once, so the submit fires
                    // at most once from scrolling.
                    scrollListening = false
                    reachedBottom = true
                    if (timerFinished && reachedBottom) {
                        mPresenter.submitReadTask(paramsRead)// 到底了就提交
                    }
                }
            }
        }
        showLoading()
        // Uses the external cache dir when storage is mounted, and falls back to the internal
        // cacheDir if that path is null. In both cases "/a/" is appended.
        getPresenter().loadRichText(getIndexId(),
                "${(if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    try {
                        getExternalCacheDir()!!.absolutePath
                    } catch (e: NullPointerException) {
                        cacheDir.absolutePath
                    }
                } else {
                    cacheDir.absolutePath
                })}/a/",getTag())
    }

    fun initEmpty() {
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("onPause","RichImgActivity")
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("onResume","RichImgActivity")
        // Restarts ticking only for a loaded page whose countdown is still unfinished, since
        // onPause removed the pending tick.
        if (pageLoaded && times != 0 && !timerFinished) {
            handler.removeCallbacksAndMessages(null)
            countdownTick()
        }
    }

    override fun showRichText(been: RichTextBeen) {
        super.showRichText(been)
        // Stores the item's title and id so the later submitReadTask call sends them.
        paramsRead.title = been.title
        paramsRead.indexId = been.id
        showLoading()
        mWebView.loadUrl(been.content)
    }
}
