/*
 * Displays a learning item's rich text in a WebView and reports to the presenter that the item has
 * been read. The presenter loads the item, and showRichText then fills the read-report parameters,
 * registers the JavaScript bridge, loads the page URL and rebuilds the section menu, whose entries
 * reload the page at an anchor. A countdown on the activity handler starts when a page finishes
 * loading or the activity resumes, stops on pause, and restarts from the app instance's
 * networkType value on each page start. The scroll listener separately marks when the bottom is
 * reached, and whichever of the two conditions is met second submits the read task. Full-screen
 * video from the page swaps the content for a video container and flips the screen orientation.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.activity.BaseCommentActivity
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MenuLsEntity
import com.eldatro.riskconsult.entity.commont.RichTextBeen
import com.eldatro.riskconsult.entity.request.RQReadTaskBeen
import com.eldatro.riskconsult.js.JavaScriptInterface
import com.eldatro.riskconsult.mvp.contract.RichTextContract
import com.eldatro.riskconsult.mvp.presenter.RichTextPresenterImpl
import com.eldatro.riskconsult.ui.dialog.FontSizeDialog
import com.eldatro.riskconsult.ui.popupwindow.RichNavigationMenuPopupWindow
import com.eldatro.riskconsult.utils.SoftKeyBroadManager
import com.eldatro.riskconsult.widget.NWebView

import kotlinx.android.synthetic.main.activity_rich_text.*

import java.io.File
import java.util.ArrayList

/**
 * 描述	      学习模块中文本展示与富文本
 */
class RichTextActivity : BaseCommentActivity<RichTextPresenterImpl>(), RichTextContract.View {
    override fun getLayoutId(): Int = R.layout.activity_rich_text
    override fun getPresenter() = presenter
    /**
     * Renames the JVM getter so it does not clash with the overridden getPresenter() above; the
     * presenter is built on first access.
     */
    @get:JvmName("lazyPresenter") private val presenter: RichTextPresenterImpl by lazy { RichTextPresenterImpl(this) }

    /** 软键盘隐藏与开关监听   */
    private val softKeyManager: SoftKeyBroadManager by lazy { SoftKeyBroadManager(mRootView) }

    /** 字号对话框  */
    private val fontSizeDialog: FontSizeDialog by lazy {
        // The dialog hands back a text zoom percentage, applied directly to the WebView settings.
        FontSizeDialog { textSize -> setTextZoom(textSize) }
    }

    /**
     * The popup below is given this same list, and showRichText refills it in place.
     */
    private val menuDataList: MutableList<MenuLsEntity> by lazy { mutableListOf<MenuLsEntity>() }
    /**
     * Choosing a section reloads the page at that anchor, then closes the popup.
     */
    private val menuPopupWindow: RichNavigationMenuPopupWindow by lazy { RichNavigationMenuPopupWindow(this, menuDataList) { section ->
        loadAnchor(section)
        menuPopupWindow.dismiss()
    }}

    companion object {
        fun start(mContext: Context, id: String, tag: Int = 1, type: Int, list: ArrayList<LableBaseSelectBeen>? = null,
                  position: Int = 0, learnData: Boolean = false, examId: String? = null,from:Int=1110,aspectTypeId:String?=null) {
            // type 1 opens RichImgActivity and type 2 opens PDFActivity; any other value opens
            // this activity.
            var typeClass = when(type){//type 1-图文 2-PDF
                1->RichImgActivity::class.java
                2->PDFActivity::class.java
                else->RichTextActivity::class.java
            }
            val intent = Intent(mContext.applicationContext, typeClass)
            // The intent is started from the application context, which has no task of its own, so
            // FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP reuses an existing instance further up
            // the stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val bundle = Bundle()
            // A null list is stored as a null extra.
            bundle.putSerializable("lableDataList", list)
            intent.putExtras(bundle)
            intent.putExtra("tag", tag)
            intent.putExtra("indexId", id)
            intent.putExtra("position", position)
            intent.putExtra("learnData", learnData)
            intent.putExtra("examId", examId)
            intent.putExtra("from", from)
            intent.putExtra("aspectTypeId", aspectTypeId)
            mContext.startActivity(intent)

        }
    }



    /** 读取页面时长 定时器   */
    var times = YSZKApp.instance.networkType

    /** 是否检测滑动到底部   */
    var checkBottom = true

    /** 阅读提交参数   */
    private val paramsRead: RQReadTaskBeen by lazy {
        // indexId and title are filled in showRichText; the object is submitted only once both
        // timeUp and bottomReached are true.
        RQReadTaskBeen()
    }

    /** 当前URL   */
    var currentUrl: String = ""

    /** 是否滑动到底部   */
    var bottomReached = false

    /** 阅读计时是否结束   */
    var timeUp = false

    /** 阅读计时 单次步进   */
    private val readTick = Runnable { countReadTime() }

    /**
     * 隐藏或显示 状态栏
     */
    private fun setFullScreen(fullScreen: Boolean) {
        // Passing true clears FLAG_FULLSCREEN, which shows the status bar; passing false sets it,
        // which hides the status bar.
        if (fullScreen) {
            window.setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun toggleOrientation() {
        // Requests the opposite of the current orientation, so calling this twice returns the
        // screen to where it started.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun initData() {
    }

    fun showReadTaskResult(result: Int?) {
    }
    /**
     *  视图初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        softKeyManager.addListener(this)
        super.initView(savedInstanceState)

        // 设置阅读参数中 的ID信息
        getRqData().indexId = getIndexId()

        imgTextSize.setOnClickListener { fontSizeDialog.show(supportFragmentManager, FontSizeDialog::class.java.simpleName) }
        imgMenu.setOnClickListener { menuPopupWindow.show(it) }

        // 禁用 长按WebView 的弹出 "复制"等 popupwindow
        mWebView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {

                // Returning true consumes the long press, so the WebView never shows its selection
                // and copy menu.
                return true
            }
        })

        mWebView.settings.useWideViewPort = true// 设置此属性，可任意比例缩放。
        mWebView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小

        //动态设置
        mWebView.settings.setJavaScriptEnabled(true)   //添加js
        // 100 means the default text zoom of 100 percent; the font size dialog changes it later.
        mWebView.settings.setTextZoom(100) //字体大小
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true

        // 开启H5支持
        mWebView.settings.run {
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            pluginState = WebSettings.PluginState.ON
            domStorageEnabled = true //设置 localStorage
            databaseEnabled = true //设置 hmtl5 本地存储
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                countReadTime()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon);
                // 每次 加载 一个新的页面时 ，都需要重新初始化一下 阅读时长参数
                times = YSZKApp.instance.networkType
            }
        }

        mWebView.mScrollInterface = object : NWebView.ScrollInterface {
            override fun onWebScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                // contentHeight is in CSS pixels, so it is multiplied by the scale to give screen
                // pixels. For example, contentHeight 2000 at scale 1.5 gives 3000; with a height
                // of 1200 and a scroll offset t of 1790, webnow is 2990, the difference is 10, and
                // the bottom counts as reached.
                val webcontent = (mWebView.contentHeight * mWebView.scale).toInt()
                val webnow = mWebView.height + t
                //webContent为WebView已缩放的像素高度
                //webNow 为可见高度加上已经滑动的像素距离
                //两者相差不超过20像素时，判断页面已经滑到底部
                if (Math.abs(webcontent - webnow) <= 20 && checkBottom) {
                    // Nothing in this class sets checkBottom back to true, so the bottom is
                    // detected once per activity.
                    checkBottom = false
                    bottomReached = true
                    // If the countdown has already finished, reaching the bottom is the second
                    // condition and submits the read task here.
                    if (timeUp && bottomReached) {
                        presenter.submitReadTask(paramsRead)
                    }
                }

            }

        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // Called when the page's video enters full screen: the article is hidden, the
                // player view is placed in the video container and the status bar is hidden.
                toggleOrientation()
                linearContent.visibility = View.GONE
                flVideoContainer.visibility = View.VISIBLE
                flVideoContainer.addView(view)
                setFullScreen(false)
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                // Undoes each step of onShowCustomView, including emptying the container so the
                // player view is released.
                toggleOrientation()
                linearContent.visibility = View.VISIBLE
                flVideoContainer.visibility = View.GONE
                flVideoContainer.removeAllViews()
                setFullScreen(true)
                super.onHideCustomView()
            }
        }

        showLoading()

        // 首次加载数据
        presenter.loadRichText(getIndexId(),
                "${if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    try {
                        externalCacheDir!!.absolutePath
                    } catch (e: NullPointerException) {
                        cacheDir.absolutePath
                    }
                } else {
                    cacheDir.absolutePath
                }}/a/",getTag())
        // 创建临时 存储目录
        "${if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                cacheDir.absolutePath
            }
        } else {
            cacheDir.absolutePath
        }}/b/".run {
            // Creates the "b" directory under the same cache base if it does not exist yet.
            File(this).run {
                if (!exists())
                    this.mkdirs()
            }
        }

        // 创建临时 存储目录
        "${if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                externalCacheDir!!.absolutePath
            } catch (e: NullPointerException) {
                cacheDir.absolutePath
            }
        } else {
            cacheDir.absolutePath
        }}/c/".run {
            // Creates the "c" directory under the same cache base if it does not exist yet.
            File(this).run {
                if (!exists())
                    this.mkdirs()
            }
        }
    }


    /**
     * 设置文本大小
     */
    fun setTextZoom(zoom: Int) {
        mWebView.settings.run {
            // zoom is a percentage; for example, 120 renders text at 120 percent of its normal
            // size.
            setTextZoom(zoom)
        }
    }

    /**
     * 加载富文本 根据实际需求加锚 导航到指定模块
     */
    fun loadAnchor(anchor: String?) {
        // A null or empty anchor loads the bare URL; for example, "sec2" loads "<url>#sec2".
        // getRichText() must already be non-null, or the !! throws.
        currentUrl = if (TextUtils.isEmpty(anchor)) {
            getRichText()!!.url
        } else {
            "${getRichText()!!.url}#$anchor"
        }
        mWebView.loadUrl(
                currentUrl
        )
    }

    /**
     * 视图切换 横屏/ 竖屏
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Portrait restores the status bar, and landscape hides it for video.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }



    // 当页面消耗或暂停时计时,应停止
    fun countReadTime() {
        // Each tick subtracts 100 from times and runs again 100 ms later. For example, from 300
        // the value goes to 200, 100 and then 0, and the fourth call sets timeUp, about 300 ms
        // after the start.
        if (times <= 0) {
            timeUp = true
            // If the bottom was already reached, the end of the countdown is the second condition
            // and submits the read task here.
            if (timeUp && bottomReached) {
                presenter.submitReadTask(paramsRead)
            }
        }else{
            timeUp = false
            times -= 100
            // Removing any pending tick first keeps only one pending at a time, so calls from both
            // onResume and onPageFinished do not run two countdowns at once.
            handler.removeCallbacks(readTick)
            handler.postDelayed(readTick, 100)
        }
    }

    public override fun onDestroy() {
        if (mWebView != null) {
            // Destroys the WebView before the activity is torn down.
            mWebView.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Drops every pending callback on the handler, pausing the countdown. times keeps its
        // remaining value, so onResume carries on from it.
        super.onPause()
        // 移除计时器( 页面停留计时)
        handler.removeCallbacksAndMessages(null)

    }

    override fun onResume() {
        super.onResume()
        // Resumes the countdown only while time remains and it has not finished.
        if (times != 0 && !timeUp) {
            // 在页面展示后 则开始计时
            countReadTime()
        }
    }

    override fun showRichText(data: RichTextBeen) {
        super.showRichText(data)

        // 读取页面事件统计
        paramsRead.indexId = data.id
        // These two fields identify the item in the read report that is later submitted.
        paramsRead.title = data.title

        // 启用 Android 与 JS 的交互通信
        mWebView.addJavascriptInterface(JavaScriptInterface(this), "JSInterface")
        loadAnchor("")

        // A null paragraph list leaves the menu as it was. Otherwise the menu gets each paragraph
        // plus a fixed disclaimer entry with id "9999" at the end.
        data.paragraphList?.let {
            menuDataList.clear()
            menuDataList.addAll(it)
            menuDataList.add(MenuLsEntity("免责申明", "", "9999", 0))
        }
    }
}
