package com.dratetix.lib_common.utils

import android.content.res.Resources

/**
 * dp → px with the display's density. The result is a Float (paint sizes and coordinates take it
 * as it is; sizes in whole pixels call toInt()).
 */
object DensityUtil {

    fun dp2px(dp: Float): Float =
        dp * Resources.getSystem().displayMetrics.density
}
