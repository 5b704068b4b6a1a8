/*
 * Carries a single minimum reading time in seconds, which defaults to zero.
 */
package com.eldatro.riskconsult.entity.commont

data class HeartBeen(
        var minReadSec: Int = 0//最少阅读秒数
)
