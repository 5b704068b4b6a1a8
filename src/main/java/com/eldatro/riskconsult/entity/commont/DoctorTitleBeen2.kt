/*
 * Selectable data holder that pairs a name with a mutable list of strings.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class DoctorTitleBeen2(
    var list: MutableList<String> = mutableListOf(),
    var name: String = ""
): BaseSelectBean()
