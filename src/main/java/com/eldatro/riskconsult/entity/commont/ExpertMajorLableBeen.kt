/*
 * Holds one content string, empty by default, and extends BaseSelectBean.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class ExpertMajorLableBeen(
    var content: String = ""
) : BaseSelectBean()
