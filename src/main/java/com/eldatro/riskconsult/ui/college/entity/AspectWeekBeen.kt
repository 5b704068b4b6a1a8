/*
 * Holds a name paired with a week number, defaulting to empty and zero.
 */
package com.eldatro.riskconsult.ui.college.entity

data class AspectWeekBeen(
        var name: String = "",
        var week: Int = 0
)
