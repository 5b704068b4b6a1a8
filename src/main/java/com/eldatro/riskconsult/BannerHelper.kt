/*
 * Routes a tap on a banner to a screen chosen by the banner's linkType string, reading destination
 * details from the TargetBeen that getTargetBeen returns. Link types 1 to 4 and 7 need that target
 * and do nothing when it, or the field they check, is null. Types 5 and 6 open fixed screens
 * without it. Article targets go through an atcType-to-page-type table like
 * ArticleHelper.openArticle's, except that 17 becomes page type 12 here, and type 9 is sent to the
 * video detail page. Unknown link types and page ids are ignored.
 */
package com.eldatro.riskconsult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.TargetBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.activity.MechanismFundActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.coronavirus.statistics.ESActivity
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.online.livelist.LiveListActivity
import com.eldatro.riskconsult.ui.qa.special.home.MeetProfessorHomeActivity
import com.eldatro.riskconsult.ui.score.exam.MyExamActivity
import com.eldatro.riskconsult.ui.score.mall.ShopMallActivity
import com.eldatro.riskconsult.ui.score.task.ScoreActivity
import com.eldatro.riskconsult.ui.smalltools.AssistantToolActivity
import com.eldatro.riskconsult.ui.smalltools.bmi.CalculatorHealthyWeightActivity
import com.eldatro.riskconsult.ui.smalltools.calorie.CalculatorCalorieActivity
import com.eldatro.riskconsult.ui.smalltools.cvr.CalculatorCVRActivity
import com.eldatro.riskconsult.ui.smalltools.edc.CalculatorEDCActivity
import com.eldatro.riskconsult.ui.smalltools.edd.CalculatorEDDActivity
import com.eldatro.riskconsult.ui.smalltools.efw.CalculatorEFWActivity
import com.eldatro.riskconsult.ui.smalltools.hba1c.CalculatorHbA1cActivity
import com.eldatro.riskconsult.ui.smalltools.hcg.CalculatorHCGActivity
import com.eldatro.riskconsult.ui.smalltools.infected.CalculatorInfectedActivity
import com.eldatro.riskconsult.ui.smalltools.insulin.CalculatorInsulinActivity
import com.eldatro.riskconsult.ui.smalltools.mca.CalculatorMCAActivity
import com.eldatro.riskconsult.ui.smalltools.nt.CalculatorNTActivity
import com.eldatro.riskconsult.ui.smalltools.poo.CalculatorPOOActivity
import com.eldatro.riskconsult.ui.smalltools.pretermrisk.CalculatorPretermRiskActivity
import com.eldatro.riskconsult.ui.smalltools.taps.CalculatorTapsActivity
import com.eldatro.riskconsult.ui.smalltools.vomit.CalculatorVomitActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

/**
 * banner跳转类
 */
object BannerHelper {

    /**
     * linkType is compared as a string, so a value such as "01" or " 1" matches no branch. Each
     * branch that needs a target calls getTargetBeen itself.
     */
    fun handleBannerClick(mContext: Context, data: BannerBeen) {
        // Every link type is logged before routing, including ones that are then ignored.
        LogUtils.e("linkType->" + data.linkType, "BannerHelper")
        when (data.linkType) {
            "1" -> {//三方web链接
                val target: TargetBeen? = data.getTargetBeen()
                // The web page opens only with a non-null target url, and its title is always
                // empty.
                if (target?.url != null) {
                    MultipleWebActivity.start(mContext, "", target.url)
                }
            }
            "2" -> {//文章视频详情
                val target: TargetBeen? = data.getTargetBeen()
                // A null target ends this branch without opening anything.
                if (target != null) {
                    // maps the article type to the page type of RichTextActivity
                    val flag = when (target.atcType) {
                        // The mapping is the identity for 1 to 4, 6, 8, 9 and 18. Types 5 and 7
                        // swap, and 14→10, 15→13, 16→11, 17→12. Any other atcType becomes page
                        // type 0.
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        4 -> 4
                        5 -> 7
                        6 -> 6
                        7 -> 5
                        8 -> 8
                        9 -> 9
                        14 -> 10
                        15 -> 13
                        16 -> 11
                        17 -> 12
                        18 -> 18
                        else -> 0
                    }
                    // Page type 9 skips RichTextActivity. The video page gets the banner's own
                    // url, not the target's, plus the target's indexId.
                    if (flag == 9) {
                        val intent = Intent(mContext, TVDetailsActivity::class.java)
                        intent.putExtra("url", data.url)
                        intent.putExtra("id", target.indexId)
                        mContext.startActivity(intent)
                    } else {
                        // Only indexId, the page type and paragraphType are passed. No from or
                        // aspectTypeId is given, unlike ArticleHelper.openArticle.
                        RichTextActivity.start(mContext, target.indexId, flag, target.paragraphType)
                    }
                }
            }
            "3" -> {//专家主页
                val target: TargetBeen? = data.getTargetBeen()
                if (target != null) {
                    val intent = Intent(mContext, ExpertHomeActivity::class.java)
                    //用Bundle携带数据
                    val bundle = Bundle()
                    // The user id travels under the "userId" key of a Bundle attached with
                    // putExtras, not as a direct intent extra.
                    bundle.putString("userId", target.userId)
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                }
            }
            "4" -> {//面对面教授主页
                val target: TargetBeen? = data.getTargetBeen()
                if (target != null) {
                    // Only the target is checked for null, and userId is passed as it is.
                    MeetProfessorHomeActivity.start(mContext, target.userId)
                }
            }
            "5" -> {//分数中心
                // Link types 5 and 6 ignore the target entirely.
                ScoreActivity.start(mContext)
            }
            "6" -> {
                MechanismFundActivity.startActivity(mContext)
            }
            "7" -> {
                val target: TargetBeen? = data.getTargetBeen()
                // A null target or a null pageId returns from the whole method, so no screen
                // opens.
                val pageId: String = target?.pageId?:return
                // pageId "0" opens the tool list and "1" to "16" the calculators. "17" to "19"
                // open other fixed screens, "20" opens MainActivity with 3, and "21" opens the
                // live list with the target's liveTime as a Long and 9998. Any other id does
                // nothing.
                when (pageId) {
                    "0" -> AssistantToolActivity.launch(mContext)
                    "1" -> CalculatorEDCActivity.start(mContext)
                    "2" -> CalculatorEFWActivity.start(mContext)
                    "3" -> CalculatorPOOActivity.launch(mContext)
                    "4" -> CalculatorHealthyWeightActivity.start(mContext)
                    "5" -> CalculatorNTActivity.start(mContext)
                    "6" -> CalculatorVomitActivity.start(mContext)
                    "7" -> CalculatorCVRActivity.start(mContext)
                    "8" -> CalculatorCalorieActivity.start(mContext)
                    "9" -> CalculatorHbA1cActivity.start(mContext)
                    "10" -> CalculatorEDDActivity.start(mContext)
                    "11" -> CalculatorMCAActivity.start(mContext)
                    "12" -> CalculatorInsulinActivity.start(mContext)
                    "13" -> CalculatorTapsActivity.start(mContext)
                    "14" -> CalculatorInfectedActivity.start(mContext)
                    "15" -> CalculatorPretermRiskActivity.start(mContext)
                    "16" -> CalculatorHCGActivity.start(mContext)
                    "17" -> ESActivity.start(mContext)
                    "18" -> ShopMallActivity.start(mContext)
                    "19" -> MyExamActivity.start(mContext)
                    "20" -> MainActivity.start(mContext, 3)
                    "21" -> LiveListActivity.start(mContext, data.getTargetBeen()!!.liveTime.toLong(), 9998)
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }
}
