/*
 * Mutable record of one content entry: its title, text, type codes, and who created or last
 * updated it.
 */
package com.eldatro.riskconsult.entity.commont

data class DataUpdateBeen(
    var atcType: Int = 0,
    var content: String = "",
    var createTime: String = "",
    var createUser: String = "",
    var id: String = "",
    var indexId: String = "",
    var title: String = "",
    var updateTime: String = "0",
    var updateUser: String = "",
    var paragraphType: Int = 0,
)
