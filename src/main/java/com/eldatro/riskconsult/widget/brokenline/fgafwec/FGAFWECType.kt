/*
 * Appending a measure at the end keeps existing ordinals valid, while inserting or reordering
 * shifts every ordinal after it.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

/**
 * The fetal growth measures charted by the growth-curve tool. The ordinal is passed in fragment
 * arguments, so the order must stay: BPD, HC, AC, FL, EFW.
 */
enum class FGAFWECType {
    BPD, //双顶径
    HC,  //头围
    AC,  //腹围
    FL,  //股骨长
    EFW, //估计胎儿体重
}
