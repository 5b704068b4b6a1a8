/*
 * Copies patient details from a ConsultationApplyInfoBeen into the text views inside the given
 * view, and bindPatientInfo can be called again to refresh them.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen

class UserInfoController (private val mView: View) {

    @SuppressLint("SetTextI18n")
    fun bindPatientInfo(data: ConsultationApplyInfoBeen) {
        mView.findViewById<TextView>(R.id.tvPatientName).text = data.patientName
        // Gender code 0 shows the female label, and every other value, including unexpected ones,
        // shows the male label.
        mView.findViewById<TextView>(R.id.tvPatientGender).text = if (data.patientGender == 0) "女" else "男"
        mView.findViewById<TextView>(R.id.tvPatientAge).text = data.age
        mView.findViewById<TextView>(R.id.tvPatientHeight).findViewById<TextView>(R.id.tvPatientHeight).text = data.height
        mView.findViewById<TextView>(R.id.tvPatientWeight).text = data.weight
        mView.findViewById<TextView>(R.id.tvPatientWeek).text = data.week
        // The four measurement strings are shown as given, with no formatting or units added here.
        mView.findViewById<TextView>(R.id.tvBPD).text = data.bpdStr
        mView.findViewById<TextView>(R.id.tvHC).text = data.hcStr
        mView.findViewById<TextView>(R.id.tvAC).text = data.acStr
        mView.findViewById<TextView>(R.id.tvFL).text = data.flStr
       mView.findViewById<TextView>(R.id.tvPatientSituation).text = data.initialDiagInfo
    }
}
