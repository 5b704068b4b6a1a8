/*
 * Holds one college search result, with a default for every field so it can be built without
 * arguments; the last two fields hold display state.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

data class CollegeSearchBeen(
    var id              : String = "",
    var keywords        : String = "",
    var name            : String = "",
    var resType         : Int = 0,
    var icon            : String = "",
    var hotNum          : Int = 0,
    var asOpen          : Boolean = true,
    var introduce       : String = "",
    //额外
    var isShowDivider   : Boolean = true,
    var ssTitle         : CharSequence? = null
)
