package com.eldatro.riskconsult.ui.score.exam.entity

import android.graphics.Color
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//考试列表信息
@Parcelize
data class ExamPaperBeen(
    var duration: Int = 0,
    var endTime: String = "0",
    var fullScore: Int = 0,  //满分
    var groupCode: String = "",//组别
    var groupName: String = "",//试卷组别名称
    var id: String = "0",
    var identity: Int = 0,
    var introduce: String = "",
    var quNum: Int = 0,
    var rank: Int = 0,//排名
    var remark: String = "",//备注
    var score: String = "0",//最终得分
    var stage: Int = 0,//期数
    var startTime: String = "0",
    var status: Int = 0,
    var title: String = "",
    var subTitle: String = "",
    var asReview: Int = 0,
    var titleColor: Int = Color.parseColor("#F27575"), //标题颜色
    var isNull: Boolean = false,
    var isNote: Boolean = true
) : Parcelable
