/*
 * Wraps a single string id, which defaults to "0" when none is given.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RQEndChatBeen(
    var id: String = "0"
)
