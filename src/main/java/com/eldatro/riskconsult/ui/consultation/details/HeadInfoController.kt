/*
 * Fills the consultation details header from a ConsultationApplyInfoBeen and drives the
 * question/answer button tvQA. bindData stores the data in consultationInfo, chooses whether to
 * show the applicant or the expert, sets the status label and then calls updateQaButton.
 * updateQaButton depends on consultationInfo already being set and returns early otherwise. The
 * hosting DetailsActivity is expected to forward its onActivityResult here, so that a chatStatus
 * returned by ChatActivity refreshes the button.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.annotation.SuppressLint
import android.content.Intent
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.Gravity
import android.view.View
import android.widget.TextView

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.chat.ChatActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.rtc.RTCActivity
import com.eldatro.riskconsult.widget.FoldTextView

/**
 * 会诊详情头部
 */
class HeadInfoController(
    val view: View,
    val mActivity: DetailsActivity
) {

    /**
     * Null until bindData runs. While it is null, updateQaButton and onActivityResult do nothing.
     */
    var consultationInfo: ConsultationApplyInfoBeen? = null

    @SuppressLint("SetTextI18n")
    fun bindData(data: ConsultationApplyInfoBeen) {
        this.consultationInfo = data
        // The applicant side (hospital and department on two centred lines, user name and
        // portrait) is shown only when asExpert is true and from is 9998. Every other combination
        // shows the expert's introduction, name and portrait.
        if (data.asExpert && mActivity.from == 9998) {
            view.findViewById<TextView>(R.id.tvHeadHint).text = "申请人"
            view.findViewById<FoldTextView>(R.id.mCollapsibleTextView).text = "${data.applyHospital}\n${data.applyDepartment}"
            view.findViewById<FoldTextView>(R.id.mCollapsibleTextView).setGravity(Gravity.CENTER_HORIZONTAL)
            view.findViewById<TextView>(R.id.tvName).text = data.userName
            view.findViewById<ShapedImageView>(R.id.ivHead).apply {
                this.loadImage(data.userHeadPortraitUrl)
            }
        }else {
            view.findViewById<TextView>(R.id.tvHeadHint).text = "会诊专家"
            view.findViewById<FoldTextView>(R.id.mCollapsibleTextView).text = data.expertIntroduction
            view.findViewById<FoldTextView>(R.id.mCollapsibleTextView).setGravity(Gravity.START)
            view.findViewById<TextView>(R.id.tvName).text = data.expertName
            view.findViewById<ShapedImageView>(R.id.ivHead).apply {
                this.loadImage(data.expertHeadPortraitUrl)
            }
        }
        // Runs after consultationInfo is assigned above, so the early return in updateQaButton is
        // not hit.
        updateQaButton(data.chatStatus)
        // Example: status 1 with diagStatus 1 picks the in-progress label, and status 1 with
        // diagStatus 2 picks the finished one. Status 1 with any other diagStatus, or a status
        // outside -1..2, leaves the label empty.
        view.findViewById<TextView>(R.id.tvApplyStatus).text = when(data.status) {
            -1 -> "已取消"
            0 -> "申请中"
            1 -> {
                when(data.diagStatus) {
                    0 -> "待会诊"
                    1 -> "正在进行"
                    2 -> "已结束"
                    else -> ""
                }
            }
            2 -> "已拒绝"
            else -> ""
        }
    }

    fun updateQaButton(chatStatus: String) {
        if (consultationInfo == null) return
        // Each call replaces the click listener. The listener reads consultationInfo at click
        // time, not at registration.
        view.findViewById<TextView>(R.id.tvQA).setOnClickListener {
            // A click acts only when status is 1. With diagStatus 2 it opens ChatActivity for
            // request 2000, titled with the other party's name (userName for an expert, expertName
            // otherwise). With diagStatus 1 it starts RTCActivity, but only for an expert. Other
            // diagStatus values do nothing.
            if (consultationInfo!!.status == 1 && consultationInfo!!.diagStatus != 1) {
                when(consultationInfo!!.diagStatus) {
                    2 -> {
                        if (consultationInfo!!.asExpert) {
                            mActivity.startActivityForResult(
                                Intent(
                                    mActivity,
                                    ChatActivity::class.java
                                )
                                    .putExtra("id", consultationInfo!!.id)
                                    .putExtra("title", consultationInfo!!.userName),
                                2000)
                        }else {
                            mActivity.startActivityForResult(
                                Intent(
                                    mActivity,
                                    ChatActivity::class.java
                                )
                                    .putExtra("id", consultationInfo!!.id)
                                    .putExtra("title", consultationInfo!!.expertName),
                                2000)
                        }
                    }
                }
            }else if (consultationInfo!!.status == 1 && consultationInfo!!.diagStatus == 1) {
                if (consultationInfo!!.asExpert)
                    RTCActivity.start(mActivity, consultationInfo!!.id)
            }
        }
        // Visibility rules: hidden unless status is 1. With diagStatus 1 it is shown only to an
        // expert whose from is not 9999. With diagStatus 2 it is shown to both sides unless from
        // is 9999. Any other diagStatus hides it.
        if (consultationInfo!!.status != 1){
            view.findViewById<TextView>(R.id.tvQA).visibility = View.GONE
        }else {
            when(consultationInfo!!.diagStatus) {
                1 -> {
                    if (consultationInfo!!.asExpert) {
                        view.findViewById<TextView>(R.id.tvQA).visibility =
                            if (mActivity.from != 9999) View.VISIBLE else View.GONE
                        view.findViewById<TextView>(R.id.tvQA).text = "进入诊室"
                    }else {
                        view.findViewById<TextView>(R.id.tvQA).visibility = View.GONE
                    }
                }
                2 -> {
                    view.findViewById<TextView>(R.id.tvQA).visibility =
                        if (mActivity.from != 9999) View.VISIBLE else View.GONE
                    if (consultationInfo!!.asExpert) {
                        // Only chatStatus "0" selects the first label; any other string, including
                        // empty, selects the second.
                        view.findViewById<TextView>(R.id.tvQA).text = when (chatStatus) {
                            "0" -> "我要答疑"
                            else -> "查看答疑"
                        }
                    }else {
                        view.findViewById<TextView>(R.id.tvQA).text = when (chatStatus) {
                            "0" -> "请他答疑"
                            else -> "答疑历史"
                        }
                    }
                }
                else -> view.findViewById<TextView>(R.id.tvQA).visibility = View.GONE
            }
        }
    }
    /**
     * Rebinds the button after ChatActivity returns.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null || consultationInfo == null) return
        // Only request 2000 with result 9999 is handled. updateQaButton then resets the button's
        // text, visibility and listener from the returned chatStatus.
        if (requestCode == 2000 && resultCode == 9999) {
            val chatStatus = data.getStringExtra("chatStatus")
            updateQaButton(chatStatus)
        }
    }
}
