/*
 * Carries one specialty record: its name, parent specialty name, id and two timestamp strings, all
 * defaulting to empty.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class MajorBeen(
    var adeptName: String = "",//专业名称
    var createTime: String = "",
    var id: String = "",
    var parentNodeName: String = "",//父专业名
    var updateTime: String = ""
):BaseSelectBean()
