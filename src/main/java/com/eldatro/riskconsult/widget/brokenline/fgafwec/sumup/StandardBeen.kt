/*
 * Pairs a display name with its SumUpStandard instance.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec.sumup

data class StandardBeen(
    val name : String,
    val standard : SumUpStandard
)
