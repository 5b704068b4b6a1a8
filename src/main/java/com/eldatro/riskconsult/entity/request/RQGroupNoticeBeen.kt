/*
 * Holds a group notice's request fields; every property except groupCode is nullable and defaults
 * to null.
 */
package com.eldatro.riskconsult.entity.request

data class RQGroupNoticeBeen(
        var asAnonymous: Int? = null,
        var asPub: Int? = null,
        var groupCode: String = "",
        var groupLogo: String? = null,
        var id: String? = null,
        var name: String?= null,
        var notice: String? = null,
        var showSize: Int?  = null,
        var weight: Int? = null
)
