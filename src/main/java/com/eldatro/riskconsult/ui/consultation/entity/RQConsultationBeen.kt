package com.eldatro.riskconsult.ui.consultation.entity

/**
 * description : 请求发起会诊Been
 * @param patientName 患者姓名
 * @param patientAge 患者年龄
 * @param patientGender 患者性别
 * @param patientHeight 患者身高
 * @param patientWeight 患者体重
 * @param patientWeek 怀孕周数
 * @param patientDay 怀孕天数
 * @param contactInfo 联系信息
 * @param firstExpertId 初次会诊专家
 * @param initialDiagInfo 初步诊断信息
 * @param applyTitle 会诊标题
 * @param caseUrl 病例url
 * @param laboratoryUrl 化验单url
 * @param ultrasoundUrl b超url
 * @param mriUrl mri报告单url
 * @param payment 支付方式
 */
data class RQConsultationBeen(
    var ac: String = "0",
    var applyTitle: String = "",
    var applyType: String = "1",
    var bpd: String = "0",
    var caseUrl: String = "",
    var contactInfo: String = "",
    var expertIds: String = "",
    var firstExpertId: String = "",
    var fl: String = "0",
    var hc: String = "0",
    var initialDiagInfo: String = "",
    var laboratoryUrl: String = "",
    var mriUrl: String = "",
    var patientAge: String = "0",
    var patientGender: String = "0",
    var patientHeight: String = "0",
    var patientName: String = "",
    var patientWeek: String = "",
    var patientDay: String = "",
    var patientWeight: String = "0",
    var applyStartTime: String = "",
    var applyEndTime: String = "",
    var ultrasoundUrl: String = "",
    var payment: String = "2",
    var groupId: String? = null
)
