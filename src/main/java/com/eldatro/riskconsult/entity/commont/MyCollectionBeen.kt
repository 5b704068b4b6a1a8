/*
 * Carries a single integer viewType that defaults to zero when omitted.
 */
package com.eldatro.riskconsult.entity.commont

data class MyCollectionBeen(
    val viewType:Int = 0
)
