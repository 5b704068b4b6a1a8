/*
 * Holds a hospital's name and rank as a selectable list entry.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class ExperHospitalBeen(
    var hospitalName: String,
    var hosRank: String ="",
) : BaseSelectBean()
