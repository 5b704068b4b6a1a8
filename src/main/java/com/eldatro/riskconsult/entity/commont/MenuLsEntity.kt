/*
 * Menu entry that adds subTitle, paragraphId, targetNum and menuDep, each defaulting to empty or
 * zero, to BaseSelectBean.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class MenuLsEntity(
    var subTitle: String = "",
    var paragraphId: String = "",
    var targetNum: String = "",
    var menuDep: Int = 0,
) : BaseSelectBean()
