/*
 * Wraps one required, mutable file URL string in a data class.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class RQModifyFaceBeen(
        var fileUrl:String//	照片地址
)
