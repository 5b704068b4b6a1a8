/*
 * Wraps collected items; each instance starts with its own empty mutable records list.
 */
package com.eldatro.riskconsult.entity.commont

data class MyCollectArticleBeen(
    var records: MutableList<MyCollectBeen> = mutableListOf() //记录
)
