/*
 * Holds one category tree node, nesting its children as same-typed entries in the mutable nodes
 * list.
 */
package com.eldatro.riskconsult.entity.commont

data class RiskTwoTypeBeen(

    val id:String = "",
    val name:String = "",
    val asChild:Boolean = false,
    val parentId:String = "",
    val deep:Int = 1,
    val icon:String = "",
    val nodes:MutableList<RiskTwoTypeBeen> = mutableListOf()

)
