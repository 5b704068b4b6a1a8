/*
 * Holds one risk information search result, with a default for every field so any subset can be
 * supplied, and gives its id as the item id that DataParentListener asks for.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

/**
 * Equality and hashCode cover every constructor property, including isShowDivider and both
 * CharSequence fields, and change whenever a var is reassigned.
 */
data class RiskInformationSearchBeen(
    var aliasName: String = "",
    var asDown: Int = 0,
    var auditStatus: Int = 0,
    var coin: Int = 0,
    var displayType: String = "",
    var downTimes: Int = 0,
    var englishName: String = "",
    var id: String = "",
    var ingredient: String = "",
    var keywords: String = "",
    var paragraphType: Int = 0,
    var resType: Int = 0,
    var riskTypeId: String = "",
    var title: String = "",
    var typeName: String = "",
    var ueScore: Double = 0.0,
    var updateTime: String = "",
var introduction: String = "",
    var isShowDivider: Boolean = true,
    var ssTitle: CharSequence? = null,
    var ssIntroduction: CharSequence? = null
) : DataParentListener {

    /**
     * Returns id unchanged, so it is an empty string when no id was given.
     */
    override fun getItemId(): String {
        return id
    }
}
