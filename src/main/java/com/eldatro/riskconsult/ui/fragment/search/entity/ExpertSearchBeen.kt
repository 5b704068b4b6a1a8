/*
 * Holds one search result as a mutable data class where every property has a default, so an
 * instance can be created empty and filled in later.
 */
package com.eldatro.riskconsult.ui.fragment.search.entity

/**
 * The generated equals, hashCode and copy cover all thirteen properties, so two results that
 * differ only in isShowDivider or ssName are not equal.
 */
data class ExpertSearchBeen(
        var displayType: String = "",
        var headImage: String = "",
        var hospitalName: String = "",
        var id: String = "",
        var name: String = "",
        var resType: Int = 0,
        var title: String = "",
        var typeName: String = "",
        var downTimes: Int = 0,
        var ueScore: Double = 0.0,
        var updateTime: String = "",
        var isShowDivider: Boolean = true,
        var ssName: CharSequence? = null
)
