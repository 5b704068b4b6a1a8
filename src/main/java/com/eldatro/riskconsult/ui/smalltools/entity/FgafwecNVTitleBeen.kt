/*
 * Pairs a display title, empty by default, with an FGAFWECType parameter.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType

data class FgafwecNVTitleBeen(
    /**
     * 标题
     */
    val title: String = "",
    /**
     * 附加参数
     */
    val ext: FGAFWECType
)
