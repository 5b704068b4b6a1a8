/*
 * Holds one label's text in contentStr, extending BaseSelectBean.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class TVLableBeen(
        var contentStr: String = ""
) : BaseSelectBean()
