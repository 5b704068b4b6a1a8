/*
 * WebView that forwards every scroll position change to mScrollInterface after the normal
 * handling. Below Android M, the constructor gets a context made by createConfigurationContext
 * from an empty Configuration instead of the caller's context. From M on, the given context is
 * used as is.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**webView 滑动监听*/
class NWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(wrapContext(context), attrs, defStyleAttr) {
    var mScrollInterface: ScrollInterface?=null
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mScrollInterface?.onWebScrollChanged(l, t, oldl, oldt)
    }

    interface ScrollInterface{
        fun onWebScrollChanged(x:Int, y:Int, oldl:Int, oldt:Int)
    }

    companion object{
        fun wrapContext(context: Context): Context {
            var contextWrapper: Context = context
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                contextWrapper = context.createConfigurationContext(Configuration())
            }
            return contextWrapper
        }
    }
}
