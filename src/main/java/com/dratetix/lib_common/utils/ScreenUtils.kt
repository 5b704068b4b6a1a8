/*
 * Reads the display size in pixels from a context's display metrics, falling back to the
 * application context when none is given.
 */
package com.dratetix.lib_common.utils

import android.content.Context
import com.dratetix.lib_common.GlobalApplication

object ScreenUtils {


    fun getScreenWidth(context: Context = GlobalApplication.getContext()) =
        context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context = GlobalApplication.getContext()) =
        context.resources.displayMetrics.heightPixels

}
