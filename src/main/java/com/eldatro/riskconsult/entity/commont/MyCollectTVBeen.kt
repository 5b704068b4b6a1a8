/*
 * Holds a mutable list of MyCollectBeen records, which starts empty by default.
 */
package com.eldatro.riskconsult.entity.commont

data class MyCollectTVBeen(
    var records:MutableList<MyCollectBeen> = mutableListOf()
)
