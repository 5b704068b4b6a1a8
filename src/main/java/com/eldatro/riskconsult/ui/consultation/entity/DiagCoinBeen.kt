/*
 * Collects consultation-coin figures for a user, an optional department and an expert, and turns
 * them into styled display text or a parcelable bundle for applying for a consultation. The outer
 * class only holds the three records. getApplyNeedInfo reads the user's and the department's
 * current coins into an ApplyNeedInfo, which @Parcelize lets travel through an Intent or Bundle.
 * Each nested record builds its own text through showInfo, and every number in that text gets the
 * same highlight color.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import kotlinx.android.parcel.Parcelize

/**
 * Only departmentDiagCoin can be null. The user and expert records default to zero-valued
 * instances, so getApplyNeedInfo must fall back when there is no department.
 */
data class DiagCoinBeen(
        var departmentDiagCoin: DepartmentDiagCoin? = null,
        var expertDiagCoin: ExpertDiagCoin = ExpertDiagCoin(),
        var userDiagCoin: UserDiagCoin = UserDiagCoin()
) {

    /**********************************************************/
    /*↓*1.     获取 申请会诊所需信息 ↓*/
    /**********************************************************/

    fun getApplyNeedInfo() : ApplyNeedInfo {
        // The department's Int coin is turned into a String to match personalCoin. With no
        // department, departmentCoin is "0" and groupId is null. With curDiagCoin 50 and groupId
        // "g1", it yields "50" and "g1". The expert record is not read here.
        return ApplyNeedInfo(
                //个人信息
                personalCoin = userDiagCoin.curDiagCoin,
                //科室信息
                departmentCoin = departmentDiagCoin?.curDiagCoin?.toString() ?: "0",
                groupId = departmentDiagCoin?.groupId
        )
    }

    /**********************************************************/
    /*↓*2.     定义实体类 ↓*/
    /**********************************************************/

    /*用户的会诊金*/
    data class UserDiagCoin(
            var costDiagCoin : Int = 0,
            var curDiagCoin : String = "0",
            var maxDiagCoin : Int = 0
    ) {

        /**
         * Gives "used X / total Y" text. With costDiagCoin 30 and maxDiagCoin 100 this is
         * 已用30分/共100分, with 30 and 100 colored. curDiagCoin is not shown.
         */
        fun showInfo() : SpannableStringBuilder {
            // Each number gets its own ForegroundColorSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // appended after it from taking on the color.
            return SpannableStringBuilder("已用")
                    .append(costDiagCoin.toString(),
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("分/共")
                    .append(maxDiagCoin.toString(),
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("分")
        }
    }

    /*科室会诊金*/
    data class DepartmentDiagCoin(
            var costDiagCoin : Int = 0,
            var curDiagCoin : Int = 0,
            var groupId : String? = null,
            var groupName : String = "",
            var maxDiagCoin : Int = 0
    ) {

        /**
         * Uses the same layout as UserDiagCoin.showInfo. groupName, groupId and curDiagCoin are
         * left out of the text.
         */
        fun showInfo() : SpannableStringBuilder {
            return SpannableStringBuilder("已用")
                    .append(costDiagCoin.toString(),
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("分/共")
                    .append(maxDiagCoin.toString(),
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("分")
        }
    }

    /*专家的会诊金*/
    data class ExpertDiagCoin(
            var curMonthIncome : String = "0",
            var diagIncome : String = "0",
            var diagTimes : String = "0",
            var curDiagCoin : String = "0"
    ) {

        /**
         * Builds two lines: total income and consultation count, then this month's income after
         * the newline. The String fields are appended exactly as stored. curDiagCoin is not shown.
         */
        fun showInfo() : SpannableStringBuilder {
            return SpannableStringBuilder("总收入：")
                    .append(diagIncome,
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("分 / 共会诊")
                    .append(diagTimes,
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("次\n本月收入：")
                    .append(curMonthIncome,
                            ForegroundColorSpan(Color.parseColor("#EE814D")),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("分")

        }
    }

    /**********************************************************/
    /*↓*3.     提供出去的 只用于参数传递的 实体类 ↓*/
    /**********************************************************/

    /*申请会诊 所需要的信息*/
    @Parcelize
    data class ApplyNeedInfo(
            val personalCoin : String = "0",
            val departmentCoin : String = "0",
            val groupId: String? = null
    ) : Parcelable

}
