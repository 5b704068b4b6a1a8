/*
 * Groups four InfectedResultBeen results; each one defaults to a new result whose value is 0.0.
 */
package com.eldatro.riskconsult.entity.commont

data class InfectedAllResultBeen(
    val result1: InfectedResultBeen = InfectedResultBeen(),
    val result2: InfectedResultBeen = InfectedResultBeen(),
    val result3: InfectedResultBeen = InfectedResultBeen(),
    val result4: InfectedResultBeen = InfectedResultBeen()
)
