/*
 * Exposes methods that a WebView page can call from JavaScript; onCheckBigPic opens the tapped
 * image URL in CheckBigPicActivity.
 */
package com.eldatro.riskconsult.js

import android.content.Context
import android.webkit.JavascriptInterface
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.activity.CheckBigPicActivity

class JavaScriptInterface(private val mContext: Context) {

    @JavascriptInterface
    fun goToMoreComment() {
        LogUtils.e("goToMoreComment", "JavaScriptInterface")
    }

    @JavascriptInterface
    fun onCheckBigPic(url: String){
        LogUtils.e("url->$url", "JavaScriptInterface")
        // Wraps the single URL in a one-item list and opens the viewer at position 0.
        CheckBigPicActivity.start(mContext, arrayListOf(ImaBeen(url, 0)) ,0)
    }

    @JavascriptInterface
    fun getId(): String {
       return "123"
    }
}
