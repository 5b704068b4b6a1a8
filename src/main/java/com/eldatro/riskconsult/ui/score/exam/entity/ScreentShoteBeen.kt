package com.eldatro.riskconsult.ui.score.exam.entity

/**
 *Describe:截图实体类
 */
/**
 * {
 *   "examId":"examId",
 *   "groupCode":"groupCode",
 *   "imageType":1,
 *   "screenImage":"string"
 * }
 */

data class ScreentShoteBeen(
    var examId:String="0",
    var groupCode:String="",
    var imageType:Int = 0,
    var screenImage:String=""
)
