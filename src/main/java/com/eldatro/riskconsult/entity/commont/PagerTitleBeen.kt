/*
 * Pairs an id (default "0") and a title with a required extra value of generic type T.
 */
package com.eldatro.riskconsult.entity.commont

data class PagerTitleBeen<T>(
    var id: String = "0",
    var title: String = "",
    val ext: T
)
