/*
 * Binds the consultation application form in ApplyFragment's view to a shared RQConsultationBeen
 * request object and checks it before submission. The init block prefills the contact phone and
 * attaches click handlers: type picker, start/end time pickers, expert list launches and
 * explanation dialogs. Each picker callback writes both the visible TextView and the matching
 * rqParams field, so the screen and the request stay in step. Choosing a type clears both times,
 * and choosing a start clears an earlier end. Expert choices come back through the fragment, which
 * must forward its results to onActivityResult here. validateInput then reads rqParams and the
 * text fields in a fixed order.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationTypeBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen
import com.eldatro.riskconsult.ui.consultation.expert.activity.ExpertListActivity
import com.eldatro.riskconsult.ui.consultation.home.ExplainDialog
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * mView is searched with findViewById on every access, and rqParams is mutated in place, so the
 * caller sees every selection without any copy step.
 */
class ApplyInfoController(
    private val mView: View,
    private val fragment: ApplyFragment,
    private val rqParams: RQConsultationBeen
) {

    companion object {
        /**
         * The picker shows these in list order, and its options1 index points straight into this
         * list: index 0 yields id "1" and index 1 yields id "0", the id that the other handlers
         * compare against.
         */
        val consultationTypes = arrayListOf(
            ConsultationTypeBeen("1", "普通预约"),
            ConsultationTypeBeen("0", "紧急预约")
        )
    }

    /**
     * Taken from the form view; the picker builders and the color lookups all use it.
     */
    private val context: Context = mView.context
    /**
     * Changes only in onActivityResult, for request 8999, and only when both the name and id
     * extras arrived.
     */
    var expertName: String? = null
        private set
    /**
     * Set from request 8997 without a null check, so a result lacking the name stores null here.
     */
    var expertName2: String? = null
        private set
    init {
        with(mView){
            with(findViewById<EditText>(R.id.edtApplyContact)){
                // Only prefills the field; validateInput reads the EditText itself, so a number
                // the user types replaces this value.
                val mobile = SharedPrefUtil.open("SharedPreferences_yszk")
                    .getString("userPhone")
                setText(mobile)
            }
            findViewById<LinearLayout>(R.id.linearType).setOnClickListener {
                // typeDialog is lazy, so the options picker is built on the first tap and reused
                // afterwards.
                typeDialog.show()
            }
            findViewById<TextView>(R.id.tvStartTime).setOnClickListener {
                // Urgent ("0"): a slot within the next 4 hours; normal: from 4 hours on (tvTimeExplanation).
                if (rqParams.applyType == "0")
                    // The normal picker's seed is now plus 4 * 3600 * 1000 = 14,400,000 ms, so a
                    // tap at 10:00 seeds 14:00. Both variants report through onStartTimeSelected.
                    UrgentTimePickerDialog(System.currentTimeMillis()) { onStartTimeSelected(it) }.showDialog(fragment.childFragmentManager, "UrgentTimePickerDialog")
                else
                    NormalTimePickerDialog(System.currentTimeMillis() + 4 * 3600 * 1000L) { onStartTimeSelected(it) }.showDialog(fragment.childFragmentManager, "NormalTimePickerDialog")
            }
            findViewById<TextView>(R.id.tvEndTime).setOnClickListener {
                // An empty or "0" start counts as unset; typeDialog resets it to "", and
                // endTimePicker needs a parseable start for toLong.
                if (rqParams.applyStartTime == "0" || TextUtils.isEmpty(rqParams.applyStartTime)){
                    ToastUtils.getInstance().show("请先选择开始时间！")
                    return@setOnClickListener
                }
                // Each read of endTimePicker builds a fresh picker, bounded below by the current
                // start.
                endTimePicker.show()
            }
            findViewById<TextView>(R.id.tvExpert).setOnClickListener {
                val intent = Intent(fragment.context?.applicationContext, ExpertListActivity::class.java)
                intent.putExtra("expert_id", rqParams.firstExpertId)
                intent.putExtra("expert_id2", rqParams.expertIds)
                intent.putExtra("from", 9998)
                // Request 8999 lines up with the first-choice branch of onActivityResult. Both ids
                // go along so the list is given the experts chosen so far.
                fragment.startActivityForResult(intent, 8999)
            }
            findViewById<TextView>(R.id.tvExpert2).setOnClickListener {
                val intent = Intent(fragment.context?.applicationContext, ExpertListActivity::class.java)
                intent.putExtra("expert_id", rqParams.firstExpertId)
                intent.putExtra("expert_id2", rqParams.expertIds)
                intent.putExtra("from", 9997)
                // Same launch as the first-choice field, but request 8997 sends the result to the
                // backup branch, which writes expertIds.
                fragment.startActivityForResult(intent, 8997)
            }
            findViewById<ImageView>(R.id.tvTypeExplanation).setOnClickListener {
                // This dialog and the two below show fixed text only and change no state.
                ExplainDialog().apply {
                    show(fragment.childFragmentManager,"说明",
                        "普通预约：\n最快可申请4个小时后的远程会诊。\n预计响应时间为工作日的9:00A.M至6:00 P.M。其他时段与节假日将会顺延。\n\n" +
                                "紧急预约：\n紧急申请4个小时内响应的远程会诊。紧急预约不可指定专家。选择此项平台系统将人工匹配当前在线的专家，匹配成功之后立即开始远程会诊。\n" +
                                "预计响应时间为工作日的9:00A.M至6:00 P.M。其他时段与节假日将会顺延。")
                }
            }
            findViewById<ImageView>(R.id.tvExpertExplanation).setOnClickListener {
                ExplainDialog().apply {
                    show(fragment.childFragmentManager,"说明",
                        "首选：首选专家在 4 小时内具有优先应答权。\n" +
                                "备选：首选专家 4 小时无应答后，系统通知备选专家。")
                }
            }
            findViewById<ImageView>(R.id.tvTimeExplanation).setOnClickListener {
                ExplainDialog().apply {
                    show(fragment.childFragmentManager,"说明",
                        "紧急预约：只能选择当前-4小时内的时间；\n\n" +
                                "普通预约：只能选择4小时之后的时间。")
                }
            }
        }
    }

    /**
     * 选择类型
     */
    private val typeDialog: Dialog by lazy {
        // options1 is the chosen row; the other option indexes are ignored because the picker has
        // a single column.
        OptionsPickerBuilder(context, OnOptionsSelectListener { options1, _, _, _ ->
            val tvType = mView.findViewById<TextView>(R.id.tvType)
            tvType.text = consultationTypes[options1].name
            val applyType = consultationTypes[options1].id
            rqParams.applyType = applyType
            // 更换类型，就将时间重置
            rqParams.applyStartTime = ""
            rqParams.applyEndTime = ""
            mView.findViewById<TextView>(R.id.tvEndTime).setText(null)
            mView.findViewById<TextView>(R.id.tvStartTime).setText(null)
            // Urgent ("0") gets the banner background and white text; for normal, resource 0
            // removes the background and the text goes back to dark gray.
            if (applyType == "0"){
                tvType.setBackgroundResource(R.drawable.consultation_banner_status)
                tvType.setTextColor(Color.WHITE)
            } else {
                tvType.setBackgroundResource(0)
                tvType.setTextColor(Color.parseColor("#333333"))
            }
        }).isDialog(true)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.colorPrimary))
            .setTitleText("申请类型")
            .setTitleColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .build<ConsultationTypeBeen>().apply {
                // Applies the bottom-sheet window layout to this picker's dialog. The lazy
                // property keeps only the Dialog, which the type field's handler shows.
                showPicker(this)
                setPicker(consultationTypes)
            }.dialog
    }


    /**
     * 开始时间选择器
     */
    private val startTimePicker: TimePickerView by lazy {
        TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            if (date != null) {
                val timeText = SimpleDateFormat("yyyy.MM.dd HH:mm").format(date.time)
                mView.findViewById<TextView>(R.id.tvStartTime).text = timeText
                rqParams.applyStartTime = date.time.toString()
            }
        }).setType(booleanArrayOf(true, true, true, true, true, false)).apply {//年月日时分 默认全部显示
            setCancelText("取消")//取消按钮文字
            setCancelColor(ContextCompat.getColor(context, R.color.color_333333))
            setSubmitColor(ContextCompat.getColor(context, R.color.color_333333))
            setSubmitText("完成")//确定按钮文字
            setContentTextSize(17)
            setTitleText("开始时间")
            val rangeStart = Calendar.getInstance()//设置默认开始时间（当前时间）
            val rangeEnd = Calendar.getInstance()
            rangeEnd.add(Calendar.YEAR, 20)//开始时间的结束时间显示
            setRangDate(rangeStart, rangeEnd)
            setDate(Calendar.getInstance())
            setBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(context, R.color.color_333333))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            isDialog(true)
        }.build().apply { showPicker(this) }
    }

    /** Shows and stores a start time picked in the normal or urgent time picker. */
    private fun onStartTimeSelected(date: java.util.Date) {
        mView.findViewById<TextView>(R.id.tvStartTime).text = SimpleDateFormat("yyyy.MM.dd HH:mm").format(date.time)
        rqParams.applyStartTime = date.time.toString()
        // An end time earlier than the new start is cleared so it has to be picked again.
        val endTime = rqParams.applyEndTime?.toLongOrNull()
        // The comparison is strict, so an end equal to the new start is kept. An empty or
        // unparseable end gives null and is left untouched. Example: end 15:00 with a new start of
        // 16:00 clears the end.
        if (endTime != null && endTime < date.time) {
            rqParams.applyEndTime = ""
            mView.findViewById<TextView>(R.id.tvEndTime).setText(null)
        }
    }

    /**
     * 结束时间选择器
     */
    private val endTimePicker: TimePickerView get() = run {
        // Built on each tap of the end-time field; the click handler has already rejected an empty
        // or "0" start, and the lower bound follows the start time chosen last.
        val startTime = rqParams.applyStartTime.toLong()
        // Because this getter rebuilds the picker, each opening reflects a start that has changed
        // since the last one.
        TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            if (date != null) {
                val timeText = SimpleDateFormat("yyyy.MM.dd HH:mm").format(date.time)
                mView.findViewById<TextView>(R.id.tvEndTime).text = timeText
                rqParams.applyEndTime = date.time.toString()
            }

        }).setType(booleanArrayOf(true, true, true, true, true, false)).apply {//年月日时分 默认全部显示
            setCancelText("取消")//取消按钮文字
            setCancelColor(ContextCompat.getColor(context, R.color.color_333333))
            setSubmitColor(ContextCompat.getColor(context, R.color.color_333333))
            setSubmitText("完成")//确定按钮文字
            setContentTextSize(17)
            setTitleText("结束时间")
            val rangeStart = Calendar.getInstance()
            // The lower bound is the stored start instant; the upper bound is 20 years from now,
            // not from the start.
            rangeStart.timeInMillis = startTime
            val rangeEnd = Calendar.getInstance()
            rangeEnd.add(Calendar.YEAR, 20)//开始时间的结束时间显示
            setRangDate(rangeStart, rangeEnd)
            // The wheels open at the current time, not at the start time.
            setDate(Calendar.getInstance())
            setBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(context, R.color.color_333333))
            setTextColorOut(Color.parseColor("#9C9EA8"))
            isDialog(true)
        }.build().apply { showPicker(this) }
    }

    /**
     * 验证输入
     */
    fun validateInput(): String? {
        //申请类型
        if (TextUtils.isEmpty(rqParams.applyType) || rqParams.applyType != "0" && rqParams.applyType != "1") {
            return "请选择申请类型"
        }
        //开始与结束时间
        if (TextUtils.isEmpty(rqParams.applyStartTime) || TextUtils.isEmpty(rqParams.applyEndTime)) {
            return "请选择会诊时间"
        }

        // Only the first-choice expert is required; expertIds may stay empty.
        if (TextUtils.isEmpty(rqParams.firstExpertId)) {
            return "请选择首选专家"
        }

        //电话
        val phone = mView.findViewById<EditText>(R.id.edtApplyContact).text.toString()
        // The rule is length 11 with a first character of '1'. A 10- or 12-character entry, or one
        // beginning with 0, is rejected.
        if (phone.startsWith("1") && phone.length == 11) {
            rqParams.contactInfo = phone
        } else {
            return "请输入正确的联系方式"
        }

        //标题
        val title = mView.findViewById<EditText>(R.id.edtApplyTitle).text.toString()
        if (TextUtils.isEmpty(title)) {
            return "请输入申请标题"
        }
        // The title is stored as typed, with no trimming, so a title of only spaces passes the
        // isEmpty check.
        rqParams.applyTitle = title

        return null
    }

    /**
     * The fragment must call this from its own onActivityResult. Results whose resultCode is
     * anything other than 8998 are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == 8998) {
            when (requestCode) {
                8999 -> {
                    val expertNameRes = intent?.getStringExtra("expert_name")
                    val expertId = intent?.getStringExtra("expert_id")
                    // A result missing either extra leaves the earlier first-choice name, label
                    // and id unchanged.
                    if (expertId == null || expertNameRes == null) {
                        return
                    }
                    expertName = expertNameRes
                    mView.findViewById<TextView>(R.id.tvExpert).text = expertName
                    rqParams.firstExpertId = expertId
                }
                8997 -> {
                    val expertNameRes = intent?.getStringExtra("expert_name")
                    val expertId = intent?.getStringExtra("expert_id")
                    expertName2 = expertNameRes
                    mView.findViewById<TextView>(R.id.tvExpert2).text = expertName2
                    // A result without an id sets expertIds to "", which clears any backup chosen
                    // before.
                    rqParams.expertIds = expertId ?: ""
                }
            }
        }
    }

    /**
     * 显示选择器弹窗
     */
    private fun showPicker(picker: BasePickerView) {
        // The !! calls expect the picker to be built in dialog mode, as both builders do with
        // isDialog(true). The window is stretched to full width and wraps its content.
        picker.dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val lp = picker.dialog.window!!.attributes
        // The dialog is anchored to the screen bottom over a 50% dim, and uses the bottom slide
        // animation set below.
        lp.gravity = Gravity.BOTTOM
        lp.dimAmount = 0.5f
        picker.dialog.window!!.attributes = lp
        picker.dialog.window!!.setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        // The picker content also sits at the bottom of its container at full width, so no side
        // margin shows around the sheet.
        picker.dialogContainerLayout.layoutParams = params
    }
}
