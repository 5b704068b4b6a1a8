/*
 * Fetches today's credit data and, before the observer sees it, attaches a styled remark to each
 * item in userTodayCoinDetailList. The styled text is built once here, on the response stream, so
 * the list adapter can display sbRemark directly.
 */
package com.eldatro.riskconsult.ui.score.task

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.TaskAllBeen
import io.reactivex.Observer

class ScoreModelImpl : BaseModelImpl<Api>(), ScoreContract.Model {
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }


    override fun loadTasks(observer: Observer<BaseEntity<TaskAllBeen>>) {
        // The map step runs before the observer is notified; a null result or null detail list
        // passes through unchanged.
        subscribeOnScheduler(
            observer,
            api.getTodayCoin().map {
                val result = it.result
                result?.userTodayCoinDetailList?.let {
                    it.forEach {
                        val sb = buildScoreRemark(it.remark, it.taskCoin)
                        it.sbRemark = sb
                    }
                }
                it
            }
        )
    }




    /**
     * Appends "  +N分" after the remark and styles only that suffix: orange, 18dp, bold. With a
     * null remark and score 5, the text is just the 5-character suffix, and the spans cover 0 to
     * 5.
     */
    fun buildScoreRemark(remark:String?,score: Int):SpannableStringBuilder{
        val appendStr = "  +${score}分"
        val ssb = SpannableStringBuilder()
        ssb.append(remark ?: "")
            .append(appendStr, ForegroundColorSpan(Color.parseColor("#FFA200")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Span bounds are counted back from the end by the suffix length, so they stay correct for
        // any remark length.
        ssb.setSpan(AbsoluteSizeSpan(18, true), ssb.length-appendStr.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(StyleSpan(Typeface.BOLD), ssb.length-appendStr.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }


}
