/*
 * Request data whose answerId has no default, so every instance must be given one.
 */
package com.eldatro.riskconsult.entity.request

data class RQVoiceTimeBeen(
    var answerId: String
)
