/*
 * Hosts a quiz web page in a WebView and bridges it to native code. initView reads the id and
 * title from the intent and exposes this activity to the page as TestJS. When a page finishes
 * loading, it calls the page's getData with the id and the stored token as escaped string
 * literals. The page reports back through onCallBack, whose result code picks a login dialog, a
 * permission dialog, a success event on RxBus, or a toast followed by finish.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog
import com.eldatro.riskconsult.ui.dialog.PowerHintDialog
import com.eldatro.riskconsult.ui.test.SmallTestActivity
import com.eldatro.riskconsult.utils.LoginHintHelper
import com.eldatro.riskconsult.utils.PowerHintHelper
import kotlinx.android.synthetic.main.activity_test_web.*

/**
 * @Description:    测试h5
 */
class TestWebActivity : BaseCenterActivity() {
    // Read once when the activity object is constructed, so a token saved later in this instance's
    // life never reaches getData.
    private val token: String = SharedPrefUtil.open("SharedPreferences_yszk").getString("token")

    override fun getRightClickListener(): View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(v: View) {
            FindErrorActivity.start(this@TestWebActivity, title, null, 9997)
        }
    }

    override fun getRightText(): CharSequence? = "纠错"

    override fun getTitleText(): CharSequence? = "小测试"

    override fun getLayoutId(): Int = R.layout.activity_test_web

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so getData always gets two string literals and
        // never null.
        id = intent?.getStringExtra("id") ?: ""
        title = intent?.getStringExtra("title") ?: ""

        mWebView.settings.apply {
            builtInZoomControls = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = true
            blockNetworkImage = false
            loadsImagesAutomatically = true
            defaultTextEncodingName = "UTF-8"
            javaScriptEnabled = true
        }

        // Methods marked with @JavascriptInterface, here onCallBack, become callable from page
        // script as TestJS.onCallBack.
        mWebView.addJavascriptInterface(this, "TestJS")
        mWebView.loadUrl("https://app.service.example/examination.html")
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hand the test id and user token to the page once it has loaded
                view?.post {
                    val builder = StringBuilder("javascript:getData(")
                    builder.append(jsStringLiteral(id))
                    builder.append(",")
                    builder.append(jsStringLiteral(token))
                    builder.append(")")
                    view.loadUrl(builder.toString())
                }
            }
        }
    }

    // Interface calls arrive on a WebView background thread, so logging happens there and all UI
    // work is moved to the main thread.
    @JavascriptInterface
    fun onCallBack(
        result: String,
        value: String
    ) {
        LogUtils.e("result->$result", "TestWebActivity")
        LogUtils.e("a->$value", "TestWebActivity")
        runOnUiThread { when (result) {
            "0x003", "0x110", "0x120" -> LoginHintHelper.getInstance()
                .showDialog(supportFragmentManager, LoginHintDialog::class.java.simpleName)
            "0x121" -> PowerHintHelper.getInstance().showDialog(
                supportFragmentManager,
                PowerHintDialog::class.java.simpleName,
                "无此功能的操作权限"
            )
            "0x200" -> if (value == "1") {
                // Only value "1" posts the success event; result "0x200" with any other value does
                // nothing.
                RxBus.getInstance().post(MsgEvent(MsgEvent.TEST_SUC))
            }
            else -> {
                // Any result not listed, including an empty one, shows an error toast and closes
                // the screen.
                ToastUtils.getInstance().show("未知错误")
                finish()
            }
        } }
    }

    private var id = ""
    private var title = ""

    private fun jsStringLiteral(value: String): String {
        val sb = StringBuilder("\"")
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
        }
        sb.append('"')
        return sb.toString()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the base class finishes tearing the activity down.
        mWebView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
        mWebView.settings.setLightTouchEnabled(false)
    }

    companion object {

        fun start(context: Context, id: String, title: String) {
            // The intent opens SmallTestActivity and carries id and title under the keys initView
            // reads.
            val intent = Intent(context.applicationContext, SmallTestActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
