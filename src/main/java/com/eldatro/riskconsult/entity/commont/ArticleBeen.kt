/*
 * Holds one immutable viewType value for an article entry, defaulting to 1.
 */
package com.eldatro.riskconsult.entity.commont

data class ArticleBeen(
    val viewType: Int = 1
)
