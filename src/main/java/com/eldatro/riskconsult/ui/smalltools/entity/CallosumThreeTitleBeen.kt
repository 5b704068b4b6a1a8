/*
 * Pairs a display title, empty by default, with the ThreeDimensionalType measurement it labels.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content.ThreeDimensionalType

data class CallosumThreeTitleBeen(
        val title: String = "",
        val ext: ThreeDimensionalType
)
