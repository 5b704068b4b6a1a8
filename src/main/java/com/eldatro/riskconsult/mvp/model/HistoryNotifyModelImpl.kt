/*
 * Loads, deletes and pins a group's past notices. Loading adds a map step that sets each record's
 * sbNotice through buildTopNotice before the observer sees the page. Delete and pin just forward
 * one Api request each to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.HistoryNotifyBeen
import com.eldatro.riskconsult.entity.request.RQNoticeTop
import com.eldatro.riskconsult.mvp.contract.HistoryNotifyContract
import com.eldatro.riskconsult.span.RoundBackgroundColorSpan
import io.reactivex.Observer

/**
 * 历史公告
 */
class HistoryNotifyModelImpl :
    BaseModelImpl<Api>(),
    HistoryNotifyContract.Model{

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadNoticeHistory(observer: Observer<BaseEntity<BaseListBeen<HistoryNotifyBeen>>>, groupCode:String,pageNo:Int) {
        val observable = api.pageGroupNotices(groupCode,pageNo,20)
            .map {
                // A null result or records list skips formatting and the entity passes through
                // unchanged; otherwise records are changed in place.
                it.result?.records?.forEach { been->
                    been.sbNotice = buildTopNotice(been.notice,been.asTop)
                }
                return@map it
            }
        subscribeOnScheduler(observer,observable)
    }

    override fun deleteNotice(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer,api.deleteGroupNotice(id))
    }

    override fun setNoticeTop(observer: Observer<BaseEntity<Boolean>>, params: RQNoticeTop) {
        subscribeOnScheduler(observer,api.modifyNoticeTop(params))
    }

    fun buildTopNotice(text:String,asTop:Int):SpannableStringBuilder{
        val sp = SpannableStringBuilder()
        // Only asTop == 1 gets the label; any other value yields the plain text.
        if (asTop == 1){
            val location = 2//高亮文字长度
            sp.append("置顶").append(text)
            val span = RoundBackgroundColorSpan(Color.parseColor("#FFA200"), Color.WHITE)
            // The span covers indexes 0 to 2, just the two-character label, so the notice text
            // stays unstyled.
            sp.setSpan(span, 0, location, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            sp.append(text)
        }
        return sp
    }
}
