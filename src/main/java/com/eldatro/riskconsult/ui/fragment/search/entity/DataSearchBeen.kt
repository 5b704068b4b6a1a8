/*
 * Holds one search result as a mutable data class whose fields all have defaults, so it can be
 * built with no arguments, and exposes its id through DataParentListener.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

/**
 * The nullable CharSequence fields ssTitle and ssIntroduction default to null, unlike title and
 * introduction.
 */
data class DataSearchBeen(
    var asDown :Int = 0,
    var auditStatus :Int = 0,
    var coin :Int = 0,
    var displayType :String = "",

    var downTimes :Int = 0,
    var id :String = "",
    var keywords :String = "",
    var paragraphType :Int = 0,
    var resType :Int = 0,
    var title :String = "",
    var typeId :String = "",

    var typeName :String = "",
    var ueScore :Double = 0.0,
    var updateTime :String = "",
    var introduction :String = "",
    var isShowDivider: Boolean = true,
    var ssTitle: CharSequence? = null,
    var ssIntroduction: CharSequence? = null
):DataParentListener{
    /**
     * Returns the current id, so reassigning id changes what this reports.
     */
    override fun getItemId(): String = id
}
