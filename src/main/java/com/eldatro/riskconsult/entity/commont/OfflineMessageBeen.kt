/*
 * Data holder with three mutable string fields, id, bd and un, all defaulting to empty.
 */
package com.eldatro.riskconsult.entity.commont

data class OfflineMessageBeen(
        var id: String = "",
        var bd: String = "",
        var un: String = ""
)
