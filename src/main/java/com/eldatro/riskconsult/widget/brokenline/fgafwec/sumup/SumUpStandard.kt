/*
 * Declaration order is the column order, so reordering the constants reorders the columns.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec.sumup

/**
 * The standards compared side by side on [FGAFWECSumUpView], in its column order.
 */
enum class SumUpStandard {
    Intergrowth21,
    NICHD,
    WHO,
    Hadlock,
    FMF,
    France,
    Italy,
    Korean,
    HK2008,
    Concord,
}
