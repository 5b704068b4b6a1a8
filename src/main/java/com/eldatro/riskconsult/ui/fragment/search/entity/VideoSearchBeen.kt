/*
 * Holds one video search result as a mutable data class whose fields all have defaults, so it can
 * be built with no arguments and filled in later.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

data class VideoSearchBeen(
    var asDown: Int = 0,

    var auditStatus: Int = 0,

    var coin: Int = 0,

    var downTimes: Int = 0,

    var coverUrl: String = "",

    var description: String = "",

    var displayType: String = "",

    var id: String = "",

    var keywords: String = "",

    var paragraphType: Int = 0,

    var resType: Int = 0,

    var title: String = "",

    var typeName: String = "",

    var ueScore: Double = 0.0,

    var updateTime: String = "",

    var isShowDivider: Boolean = true,

    var ssTitle: CharSequence? = null
) : DataParentListener {
    /**
     * Item identity comes from id alone, so two results sharing an id report the same item id even
     * when other fields differ.
     */
    override fun getItemId(): String {
        return id
    }
}
