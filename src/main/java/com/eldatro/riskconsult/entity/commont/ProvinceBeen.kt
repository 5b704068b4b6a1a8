/*
 * Wraps a province name as a selectable item by extending BaseSelectBean.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class ProvinceBeen(
        var provinceName: String
):BaseSelectBean()
