/*
 * Holds one day's score entry and exposes it through RuleBeenIm. It maps the label, score,
 * selected flag and future flag onto that interface.
 */
package com.eldatro.riskconsult.entity.commont

import android.graphics.PointF
import android.graphics.Region
import com.eldatro.riskconsult.widget.rule.RuleBeenIm

data class ScoreItemBeen(

    var showDate:String = "",                   //显示的日期
    var actualDate:String = "",                 //实际日期
    var localDate:String = "0",                 //本地日期
    var score:Int = 0,                          //当天分数
    var taskList:List<FinishTaskBeen> ?= ArrayList(),    //当天的任务列表
    var isSelect:Boolean = false,               //是否是当天
    var future:Boolean = false,                 //当前是否是未来
    private val reg:Region = Region(),          //该项的点击范围
    private val po: PointF = PointF()           //最后的点（详情消息框弹出的位置）

):RuleBeenIm{

    /**
     * The label comes from showDate, not actualDate or localDate.
     */
    override fun getTopStr(): String {
        return showDate
    }

    override fun getRuleScore(): Int {
        return score
    }

    override fun isCurrent(): Boolean {
        return isSelect
    }

    override fun isFuture(): Boolean {
        return future
    }

    /**
     * Writes isSelect directly, so isCurrent reflects the change at once.
     */
    override fun setCurrent(current: Boolean) {
        this.isSelect = current
    }

    /**
     * Hit-tests against the same Region object that getRegion returns. A new Region is empty, so
     * this gives false until something sets its shape.
     */
    override fun judgeRegion(x: Int, y: Int): Boolean {
        return getRegion().contains(x,y)
    }

    override fun getRegion(): Region {
        return reg
    }

    override fun getPoint(): PointF {
        return po
    }
}
