/*
 * Holds one list entry: an article id, type codes kept as strings, a name and a numeric paragraph
 * type.
 */
package com.eldatro.riskconsult.ui.college.entity

data class AspectWeekListBeen(
        var articleId: String = "",
        var articleType: String = "0",
        var aspectTypeId: String = "0",
        var name: String = "",
        var paragraphType: Int = 0
)
