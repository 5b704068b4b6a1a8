/*
 * Defines the MVP contract: the view callbacks a presenter may drive, the presenter's teardown and
 * upload calls, and the one call every model must provide. The top-level helpers that follow cover
 * image loading, ending a refresh, background work and WebView setup.
 */
package com.eldatro.riskconsult.base.mvp

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.DensityUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.Observer
import java.math.BigDecimal
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The MVP contract every screen builds on. All view and presenter members have empty defaults,
 * so a screen only overrides what it shows; the base activity, fragment and dialog give the
 * shared ones their real behaviour.
 */
interface BaseContract {

    /**
     * Because every method has a default body, a screen can skip any callback; calling one that is
     * not overridden does nothing.
     */
    interface BaseView {
        // called by BasePresenterImpl
        fun showLoading() {}
        fun hideLoading() {}
        fun showEmpty() {}
        fun toLogin() {}
        fun showErrorView() {}
        fun showError(msg: String?) {}
        fun showMessage(msg: String?) {}
        fun onSignFailed(msg: String?) {}
        fun onValidateCodeError(msg: String?) {}
        /** All files of one uploadImages call are uploaded; type is the one passed in. */
        fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {}

        // shown by the base activity, fragment and dialog
        fun showLoading(type: Int, content: String) {}
        fun dismissLoading() {}
        fun showLoadingView() {}
        fun showContent() {}
        /** A null layout id shows the status view's own empty layout. */
        fun showEmptyView(layoutId: Int? = null) {}
        fun showNetworkError(msg: String?) {}
        fun showToast(msg: String?) {}
        fun showImprovingData(msg: String?) {}
        fun showLoginHint() {}
        fun showPowerHint(msg: String?) {}
    }

    interface BasePresenter {
        /** Called when the screen is destroyed. */
        fun detachView() {}
        fun disposeAll() {}
        /**
         * The default of true for showLoading exists for Kotlin callers only; Java callers must
         * pass all three arguments.
         */
        fun uploadImages(imgs: List<MultipleFileIm>, type: Int, showLoading: Boolean = true) {}
    }

    interface BaseModel {
        /**
         * This is the only member without a body, so every model class must implement the upload.
         */
        fun upLoad(observer: Observer<UpLoadFielBeen>, imgs: List<MultipleFileIm>, type: Int)
    }
}

typealias BaseView = BaseContract.BaseView
typealias BaseModel = BaseContract.BaseModel
@Suppress("unused")
typealias BasePresenter<M> = BaseContract.BasePresenter

/**
 * Loads url into this view with Glide: a circle crop, or corners rounded by radius dp (none when
 * radius is 0). placeholder (a drawable resource id or a Drawable) shows while loading and on error;
 * RequestOptions given as placeholder are applied on top.
 */
fun ImageView.loadImage(url: String?, circle: Boolean = false, placeholder: Any? = null, radius: Int = 6) {
    // circle takes priority over radius; a radius of zero or less leaves a plain centre crop.
    var options = when {
        circle -> RequestOptions.circleCropTransform()
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image;
        // DensityUtil turns the radius in dp into pixels.
        radius > 0 -> RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius.toFloat()).toInt()))
        else -> RequestOptions().centerCrop()
    }
    // Any other placeholder type, null included, adds nothing; RequestOptions are merged in, and
    // their settings override the ones built above.
    when (placeholder) {
        is Int -> options = options.placeholder(placeholder).error(placeholder)
        is Drawable -> options = options.placeholder(placeholder).error(placeholder)
        is RequestOptions -> options = options.apply(placeholder)
    }
    // into(this) replaces any earlier request on this view, so a recycled row does not show a
    // stale image.
    Glide.with(this).load(url).apply(options).into(this)
}

/**
 * Ends a refresh or a load-more. hasMore false marks the list as complete, so load-more stops
 * until the next refresh.
 */
fun RefreshLayout.finishLoad(success: Boolean, hasMore: Boolean) {
    // Example: finishLoad(true, true) passes noMore as false, which also clears a no-more mark
    // left by an earlier page.
    finishRefreshLoad(success, !hasMore)
}

/** Ends a refresh or a load-more; noMore true marks the list as complete. */
fun RefreshLayout.finishRefreshLoad(success: Boolean, noMore: Boolean) {
    // Both the refresh and the load-more are finished, so the caller does not need to know which
    // one was running.
    finishRefresh(success)
    finishLoadMore(success)
    setNoMoreData(noMore)
}

/** Rounds value to scale decimal places with the given BigDecimal rounding mode. */
fun num(value: Double, scale: Int, roundingMode: Int): Double =
    BigDecimal(value.toString()).setScale(scale, roundingMode).toDouble()

/**
 * Created on the first launch call; the cached pool starts threads as needed and reuses idle ones.
 */
private val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

/** Runs block on a background thread, never on the main thread. */
fun launch(block: () -> Unit) {
    // An exception thrown by block goes to the worker thread's uncaught-exception handler, not to
    // the caller.
    backgroundExecutor.execute(block)
}

/**
 * The settings every page of the app needs: script, DOM storage, mixed content, fixed text zoom,
 * and links opened inside the view. Callers set their own client after this when they need one.
 */
@SuppressLint("SetJavaScriptEnabled")
fun setupWebView(webView: WebView) {
    webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        // Compatibility mode lets an https page load some http resources instead of blocking all
        // of them.
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Fixed at 100 so that page text ignores the system font scale.
        textZoom = 100
        setSupportZoom(false)
        loadsImagesAutomatically = true
        defaultTextEncodingName = "utf-8"
    }
    // A plain WebViewClient makes clicked links load in this view instead of an outside browser.
    webView.webViewClient = WebViewClient()
}
