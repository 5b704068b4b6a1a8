/*
 * Binds the patient section of a consultation form to an RQConsultationBeen. A gender picker
 * writes the chosen code into rqParams as soon as a row is picked. validateInput later reads the
 * remaining EditTexts, range-checks age, height and weight, requires the diagnosis, and copies
 * each value across. The picker dialog is built lazily on the first tap of tvGender, so none of it
 * exists before then.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.GenderBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen

/*
 * 患者信息
 */
class PatientInfoController(
    val mView: View
    , val rqParams: RQConsultationBeen
) {
    private val mContext by lazy { mView.context }
    /**
     * Built once, on first access. The list is filled after build but before setPicker, and the
     * select callback indexes it by options1, so row 0 carries code "0" and row 1 carries code
     * "1".
     */
    private val genderDialog by lazy {
        val list = ArrayList<GenderBeen>()
        val picker = OptionsPickerBuilder(mContext, object :
            OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                options2: Int,
                options3: Int,
                v: View?
            ) {
                mView.findViewById<TextView>(R.id.tvGender).text = list[options1].contentStr
                rqParams.patientGender = list[options1].gender
            }

        }).isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .setTitleText("性别")
            .setTitleColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build<GenderBeen>()
        // Must run after build, because it reshapes the window of the dialog the built picker
        // owns.
        picker.configureDialogWindow()
        list.add(GenderBeen("女", "0"))
        list.add(GenderBeen("男", "1"))
        picker.setPicker(list)
        // Only the Dialog is kept, and showing it shows the picker configured above.
        picker.dialog
    }

    init {
        // Only the label is preset here. rqParams.patientGender is written solely by the picker
        // callback, so the gender check passes only if rqParams already held "0" or "1" or the
        // user picked a row.
        mView.findViewById<TextView>(R.id.tvGender).text = "女"
        mView.findViewById<TextView>(R.id.tvGender).setOnClickListener {
            genderDialog.show()
        }
    }

    /**
     * Returns the first failing field's message, or null when all pass. Fields that passed are
     * already written into rqParams before a later failure, so a failed call can leave rqParams
     * partly updated. Empty age, height and weight are accepted and stored as empty strings.
     */
    fun validateInput(): String? {
        if (TextUtils.isEmpty(rqParams.patientGender)
            || (rqParams.patientGender != "0" && rqParams.patientGender != "1")
        ) {
            return "请选择患者性别"
        }
        val patientAge = mView.findViewById<EditText>(R.id.edtPatientAge).text.toString()
        if (!TextUtils.isEmpty(patientAge)) {
            try {
                // Integer parse, so "25.5" or "abc" throws and yields the age message; whole
                // numbers from 0 to 120 inclusive are accepted.
                val age = Integer.parseInt(patientAge)
                if (age < 0 || age > 120) {
                    return "请输入正确年龄"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return "请输入正确年龄"
            }
        }
        rqParams.patientAge = patientAge
        val height = mView.findViewById<EditText>(R.id.edtHeight).text.toString()
        if (!TextUtils.isEmpty(height)) {
            try {
                // Whole centimetres only; 0 to 300 inclusive passes.
                val heightValue = Integer.parseInt(height)
                if (heightValue < 0 || heightValue > 300) {
                    return "请输入正确身高"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return "请输入正确身高"
            }
        }
        rqParams.patientHeight = height
        val weight = mView.findViewById<EditText>(R.id.edtWeight).text.toString()
        if (!TextUtils.isEmpty(weight)) {
            try {
                // Float parse, so "65.5" passes here, while age and height must be whole numbers.
                val weightValue = weight.toFloat()
                if (weightValue < 0 || weightValue > 200) {
                    return "请输入正确体重"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return "请输入正确体重"
            }
        }
        rqParams.patientWeight = weight
        // Week, day and the four measurements are copied without any check, even when empty.
        val patientWeek = mView.findViewById<EditText>(R.id.edtWeek).text.toString()
        rqParams.patientWeek = patientWeek
        val patientDay = mView.findViewById<EditText>(R.id.edtDay).text.toString()
        rqParams.patientDay = patientDay
        val patientBPD = mView.findViewById<EditText>(R.id.edtBPD).text.toString()
        rqParams.bpd = patientBPD
        val patientHC = mView.findViewById<EditText>(R.id.edtHC).text.toString()
        rqParams.hc = patientHC
        val patientAC = mView.findViewById<EditText>(R.id.edtAC).text.toString()
        rqParams.ac = patientAC
        val patientFL = mView.findViewById<EditText>(R.id.edtFL).text.toString()
        rqParams.fl = patientFL
        val initialDiagInfo = mView.findViewById<EditText>(R.id.edtPatientIntroduction).text.toString()
        // The diagnosis is the only required text and is checked last, after every other field has
        // been stored.
        if (TextUtils.isEmpty(initialDiagInfo)) {
            return "请输入初步诊断"
        }
        rqParams.initialDiagInfo = initialDiagInfo
        return null
    }

    /**
     * Extension on the picker that pins its dialog window to the bottom at full width, with half
     * dimming behind it and a bottom animation. The !! throws if the dialog has no window.
     */
    fun BasePickerView.configureDialogWindow(){
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f //背景透明度
        window.attributes = attributes
        window.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // Zero side margins together with MATCH_PARENT let the picker content span the whole
        // window width.
        params.leftMargin = 0
        params.rightMargin = 0
        dialogContainerLayout.layoutParams = params
    }
}
