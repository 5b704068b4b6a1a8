/*
 * Feedback request data: description text with optional image and tel, both null unless set.
 */
package com.eldatro.riskconsult.entity.request

data class RqSuggest(
    var description: String = "",
    var image: String? = null,
    var tel: String? = null
)
