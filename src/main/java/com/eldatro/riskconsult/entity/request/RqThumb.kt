/*
 * Thumb request naming a comment id and an index id, with thumbType defaulting to 0.
 */
package com.eldatro.riskconsult.entity.request

data class RqThumb(
    var commentId: String = "",
    var indexId: String = "",
    var thumbType: Int = 0
)
