/*
 * Question request data: text fields default to empty, the nullable expertId and url to null, and
 * both Int flags to 0.
 */
package com.eldatro.riskconsult.entity.request

data class RqPutQuestion(
    var asAnonymous: Int = 0, // 0
    var asForExpert: Int = 0, // 0
    var description: String = "",
    var expertId: String? = null,
    var title: String = "",
    var typeId: String = "",
    var url: String? = null
)
