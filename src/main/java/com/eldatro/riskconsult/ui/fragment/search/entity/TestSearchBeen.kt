/*
 * Holds one search result row; every field has a default, so an empty instance can be built, and
 * getItemId reports its id.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

data class TestSearchBeen(
    var id:String = "",
    var paragraphType : Int = 0,
    var resType:Int = 0,
    var title : String = "",
    var typeName:String = "",
    var ueScore : Double = 0.0,
    var updateTime:String = "",
    var introduction : String = "",
    var isShowDivider:Boolean = true,
    var ssTitle:CharSequence? = null,
    var ssIntroduction:CharSequence? = null
    ) : DataParentListener {

    /**
     * Returns the id unchanged, so an empty id gives an empty string and two rows with the same id
     * return equal values.
     */
    override fun getItemId(): String {
        return id
    }
}
