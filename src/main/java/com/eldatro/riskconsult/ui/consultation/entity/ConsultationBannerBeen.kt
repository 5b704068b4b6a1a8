/*
 * Holds one consultation's banner data: expert, patient case, apply and session times, status
 * codes and text, and a background image resource id.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class ConsultationBannerBeen(
        var diagStatus: Int = 0,
        var status: Int = 0,
        var expertName: String = "",
        var id: String = "",
        var patientCase: String = "",
        var startTime: String = "0",
        var endTime: String = "",
        var applyStartTime: String = "0",
        val applyEndTime:String="0",
        var applyType: String = "0",
        var applyTitle: String = "",
        var userHospital: String = "",
        var userName: String = "",
        var statusStr: String = "",
        var bgResId: Int = 0// 背景图
)
