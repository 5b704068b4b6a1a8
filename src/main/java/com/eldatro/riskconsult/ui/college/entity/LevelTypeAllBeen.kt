/*
 * Groups lists of level types by string key, alongside a first-level id.
 */
package com.eldatro.riskconsult.ui.college.entity

data class LevelTypeAllBeen(
    var firstLevelId: String = "0",
    val allData: HashMap<String, List<LevelTypeBeen>> = HashMap()
)
