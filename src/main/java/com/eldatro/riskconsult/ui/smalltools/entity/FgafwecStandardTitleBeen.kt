/*
 * Pairs a title with a Standard parameter; the mutable isSumUp flag, false by default, marks
 * cumulative display.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.widget.brokenline.fgafwec.Standard

data class FgafwecStandardTitleBeen(
    /**
     * 标题
     */
    val title: String = "",
    /**
     * 附加参数
     */
    val ext: Standard,
    /**
     * 是否累加显示
     */
    var isSumUp: Boolean = false
)
