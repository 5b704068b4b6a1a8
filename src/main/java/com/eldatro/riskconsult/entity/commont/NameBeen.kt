/*
 * Pairs a type string with an integer typeWeight that defaults to zero.
 */
package com.eldatro.riskconsult.entity.commont

data class NameBeen(
    var type:String = "",
    var typeWeight:Int = 0
)
