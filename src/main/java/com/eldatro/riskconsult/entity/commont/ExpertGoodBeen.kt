/*
 * Holds one mutable text entry in content, which is empty by default.
 */
package com.eldatro.riskconsult.entity.commont

data class ExpertGoodBeen(
    var content: String = ""
)
