/*
 * Holds one consultation order as mutable fields with defaults, and builds display text from the
 * patient and fetal-measurement fields. Each derived property reads its field on every access, so
 * changes to the vars show at once. Empty values become the placeholder "未填写" in place of a number
 * with a unit. Numbers stay strings with no parsing, and ids and times default to "0".
 */
package com.eldatro.riskconsult.ui.consultation.entity

import android.text.TextUtils

/**
 * As a data class, equals, hashCode and copy use only these constructor fields, not the derived
 * vals below. copy() shares the same dataList instance.
 */
data class ConsultationApplyInfoBeen (
    var ac: String = "",  //腹围
     var userName: String = "",
     var applyType: Int = 0,  //会诊方式
     var applyDepartment: String = "",//申请科室
     var applyEndTime: String = "0",//申请结束时间
     var applyHospital: String = "",//申请医院
     var applyStartTime: String = "0",//申请开始时间
     var startTime: String = "0",//接收会诊单开始时间
     var endTime: String = "0",//接收会诊单结束时间
     /**
     * 职称
     */
    var applyTitle: String = "",
     var asExpert: Boolean = false,
    /**
     * 双顶径
     */
    var bpd: String = "",  //双顶径
    var caseUrl: String = "",  //病历链接
    var diagnoseSuggest: String = "",  //诊断建议
    var diagnoseComment: String = "",  //专家建议
    var expertHeadPortraitUrl: String = "",  //专家头像图片
    var userHeadPortraitUrl: String = "",  //用户头像图片
    var expertId: String = "0",  //专家id
    var expertIntroduction: String = "",  //专家简介
    var expertName: String = "",  //专家姓名
    /**
     * 股骨长
     */
    var fl: String = "", //股骨长
    var hc: String = "",  //头围
    var id: String = "0",  //会诊单id
    var initialDiagInfo: String = "",  //初步诊断
    var laboratoryUrl: String = "",  //检验单图片
    var mriUrl: String = "",  //MRI影像
    var patientAge: String = "",
    var patientGender: Int = 0,  //会诊患者的性别
    var patientHeight: String = "",  //身高
    var patientName: String = "",
    var patientWeek: String = "0",  //孕周：周
    var patientDay: String = "0",   //孕周：天
    var patientWeight: String = "",  //体重
    var roomId: String = "0",  //聊天室id
    var ultrasoundUrl: String = "",  //超声影像
    var userIdentity: String = "",  //用户id
    var userSig: String = "", //用户签名
    var dataList: MutableList<TCArticleBeen> = ArrayList(),
    var diagStatus: Int = -1,
    var status: Int = -2, //接单状态
    var contactInfo: String = "",
    var chatStatus: String = "0"
){
    val age:String
        get() {
            // For example, patientAge "28" gives "28岁", and "" gives the placeholder.
            return if (TextUtils.isEmpty(patientAge)) "未填写"
            else "$patientAge"+"岁"
        }

    val height:String
        get() = if (TextUtils.isEmpty(patientHeight)) "未填写" else "${patientHeight}cm"
    // For example, patientWeight "60" gives "60kg".
    val weight:String
        get() = if (TextUtils.isEmpty(patientWeight)) "未填写" else "${patientWeight}kg"

    val week:String
        get() {
            // The placeholder appears only when both parts are empty. With one part empty, that
            // part shows as 0, so week "12" and day "" give "12周0天". The default "0" values give
            // "0周0天".
            if (TextUtils.isEmpty(patientWeek) && TextUtils.isEmpty(patientDay)) {
                return "未填写"
            } else {
                val week = if (TextUtils.isEmpty(patientWeek)) "0" else patientWeek
                val day = if (TextUtils.isEmpty(patientDay)) "0" else patientDay
                return "${week}周${day}天"
            }
        }

    // The abbreviation prefix is kept even when the value is empty, so bpd "9.1" gives "bpd:9.1cm"
    // and "" gives "bpd:未填写".
    val bpdStr:String
        get() = if (TextUtils.isEmpty(bpd)) "bpd:未填写" else "bpd:${bpd}cm"

    val hcStr:String
        get() = if (TextUtils.isEmpty(hc)) "hc:未填写" else "hc:${hc}cm"

    val acStr:String
        get() = if (TextUtils.isEmpty(ac)) "ac:未填写" else "ac:${ac}cm"

    val flStr:String
        get() = if (TextUtils.isEmpty(fl)) "fl:未填写" else "fl:${fl}cm"
}
