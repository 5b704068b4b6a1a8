/*
 * References a hint by id, resource type and paragraph type.
 */
package com.eldatro.riskconsult.entity.commont

data class PregnancyHintBeen(
    var id: String = "",
    var resType: Int = 0,
    var paragraphType: Int = 0
)
