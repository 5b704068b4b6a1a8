/*
 * Pairs required text with a rule string that defaults to "#" when omitted.
 */
package com.eldatro.riskconsult.entity.commont

data class ArticleLinkBeen(
    var text: String,
    var rule: String = "#"
)
