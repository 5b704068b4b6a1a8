/*
 * Fills the application details panel from one ConsultationApplyInfoBeen, looking up each TextView
 * in the given root view on every call; status picks which time is shown, and mode decides whether
 * the applicant name row appears.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen

class ApplyInfoController(private val mView: View,private val mode:Int){

    @SuppressLint("SetTextI18n")
    fun setData(data: ConsultationApplyInfoBeen) {
        // Status 1 shows the single startTime under one heading; every other status, including
        // unknown values, shows the applyStartTime to applyEndTime range, both formatted as
        // yyyy-MM-dd HH:mm:ss.
        when {
            data.status != 1 -> {
                mView.findViewById<TextView>(R.id.tvTitleTime).text = "预约时间："
                mView.findViewById<TextView>(R.id.tvStartTime).text = TimeUtils.formatTime(data.applyStartTime.toLong(),"yyyy-MM-dd HH:mm:ss")+
                " - "+ TimeUtils.formatTime(data.applyEndTime.toLong(),"yyyy-MM-dd HH:mm:ss")
            }
            else -> {
                mView.findViewById<TextView>(R.id.tvTitleTime).text = "会诊时间："
                mView.findViewById<TextView>(R.id.tvStartTime).text = TimeUtils.formatTime(data.startTime.toLong(),"yyyy-MM-dd HH:mm:ss")
            }
        }
        // Only applyType 0 gets the first label; any other value falls to the second.
        mView.findViewById<TextView>(R.id.tvApplyType).text = if (data.applyType == 0) "紧急预约" else "普通预约"
        mView.findViewById<TextView>(R.id.tvApplyHospital).text = data.applyHospital
        mView.findViewById<TextView>(R.id.tvApplyIntroduction).text = data.applyTitle
        mView.findViewById<TextView>(R.id.tvApplyContact).text = data.contactInfo
        mView.findViewById<TextView>(R.id.tvApplyUserName).text = data.userName
        // The row is shown only when mode equals 9999 and hidden otherwise, so calling setData
        // again applies the same choice.
        if (mode == 9999){
            mView.findViewById<LinearLayout>(R.id.applyLinearName).visibility = View.VISIBLE
        }else{
            mView.findViewById<LinearLayout>(R.id.applyLinearName).visibility = View.GONE
        }
    }
}
