/*
 * Holds one consultation's summary fields and builds a label that shows the coin value highlighted
 * in orange.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

data class ConsultationMsgBeen(
        var applyTime: String = "0",//发起会诊时间
        var applyTitle: String = "",//会诊标题
        var applyType: Int = 0,//会诊类型
        var id: String = "",//会诊id
        var patientCase: String = "",//患者病历信息
        var applyStartTime: String = "0",//拟定开始时间
        var applyEndTime: String = "0",//拟定结束时间
        var status: Int = 0,//会诊状态
        var userHospital: String = "",//申请医院
        var userName: String = "",//申请人用户名
        var coin:Int = 0,//发布收入积分
        var payment: Int = 0//单项积分
) {
    /**
     * Only coin is shown, so the other fields do not change the label.
     */
    fun showScore(): CharSequence {
        var builder = SpannableStringBuilder("收入积分：")
        // The exclusive-exclusive span keeps the orange to the digits, so text appended later is
        // not coloured; for example, coin 25 gives the label followed by "25" in orange.
        builder.append(coin.toString(), ForegroundColorSpan(Color.parseColor("#ED6D2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
