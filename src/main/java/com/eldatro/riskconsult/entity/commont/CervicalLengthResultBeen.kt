/*
 * Holds four Float values, each defaulting to zero, as one data object.
 */
package com.eldatro.riskconsult.entity.commont

data class CervicalLengthResultBeen(
        var a:Float=0f,
        var b:Float=0f,
        var c:Float=0f,
        var d:Float=0f
) {
}
