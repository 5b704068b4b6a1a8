/*
 * Holds a mutable list of Qa records, which is empty unless records are supplied.
 */
package com.eldatro.riskconsult.entity.commont

data class MyCollectQABeen(
    var records:MutableList<Qa> = mutableListOf()
)
