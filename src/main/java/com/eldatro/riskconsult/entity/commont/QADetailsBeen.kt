/*
 * Holds a view type, default 1, and a mutable type2Position defaulting to 0.
 */
package com.eldatro.riskconsult.entity.commont

data class QADetailsBeen(val viewType: Int = 1, var type2Position: Int =0)
