package com.eldatro.riskconsult.ui.score.exam.entity

/**
 *Describe:答题结果
 */

/**
 * {
 *   "rank":0,     排名
 *   "score":"0",   成绩
 *   "asReview":0,  是否允许查看
 *   "endTime":"0",   考试结束时间
 *   "asOpen":true  考试成绩排名是否公开
 * }
 */


data class SubmitAnswerResultBeen(
    var rank:Int=0,
    var score:String="0",
    var asReview:Int=0,
    var endTime:String="0",
    var asOpen:Boolean=false
)
