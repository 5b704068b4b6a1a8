/*
 * Holds one replay type record with an id, a name, a weight and creation and update details, each
 * with a default.
 */
package com.eldatro.riskconsult.ui.online.entity

data class ReplayTypeBeen(
    var createTime: String = "",
    var createUser: String = "",
    var id: String = "",
    var name: String = "",
    var updateTime: String = "",
    var updateUser: String = "",
    var weight: Int = 0
)
