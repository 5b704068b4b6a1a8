package com.eldatro.riskconsult.ui.score.exam.entity

/**
 *Describe:搜索成员
 */

/**
 * {
 *   "userId":"userId",
 *   "nickName":"nickName",
 *   "userLogo":"string"
 * }
 */

data class SearchMemberBeen(
    var userId:String="",
    var nickName:String="",
    var userLogo:String=""
)
