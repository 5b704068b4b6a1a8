/*
 * Pairs one diagnosis id with a list of indicator ids.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RQDiagBeen(
    // 诊断id
    var diagId: String = "",
    // 指标id
    var indexId: MutableList<String> = mutableListOf()
)
