/*
 * A WebView whose construction context is adjusted first on older platforms, and which passes
 * scroll changes to an optional callback. It also sets built-in zoom controls on just before
 * destruction.
 */
package com.eldatro.riskconsult.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class CoustomX5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(adjustContext(
    context
),attrs,defStyleAttr) {

    companion object{

        /**
         * Runs before the WebView constructor, so it lives in the companion object and cannot use
         * instance state.
         */
        fun adjustContext(context: Context): Context {
            var context = context
            //  6.0以下
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //  创建空白的Configuration对象
                val configuration = Configuration()
                context = context.createConfigurationContext(configuration)
            }
            return context
        }
    }
    var mScrollInterface : ScrollInterface ?= null
    interface ScrollInterface{
        fun onScrollChanged3(l: Int, t: Int, oldl: Int, oldt: Int)
    }
    override fun destroy() {
        settings.builtInZoomControls = true
        super.destroy()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Called after the base class has updated its scroll position, with the new and old
        // offsets.
        mScrollInterface?.onScrollChanged3(l,t,oldl,oldt)
    }

}
