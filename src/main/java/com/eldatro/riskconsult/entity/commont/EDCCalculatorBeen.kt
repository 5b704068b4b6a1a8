/*
 * Holds a date as year, moth and day strings, defaulting to 2019, 01, 01, plus week and day2
 * integers.
 */
package com.eldatro.riskconsult.entity.commont

data class EDCCalculatorBeen(
    var year: String = "2019",
    var moth: String = "01",
    var day: String = "01",
    var week: Int = 0,
    var day2: Int = 0
) {
    override fun toString(): String {
        return "EDCCalculatorBeen(year=$year, moth=$moth, day=$day, week=$week, day2=$day2)"
    }
}
