/*
 * Holds psv, ex and a as strings, defaulting to "0.0", "未知" and "0.0".
 */
package com.eldatro.riskconsult.entity.commont

data class MCAResultBeen(
    var psv: String = "0.0",
    var ex: String = "未知",
    var a: String = "0.0"
)
