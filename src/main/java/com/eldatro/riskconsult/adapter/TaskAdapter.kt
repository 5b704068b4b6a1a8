/*
 * Binds each TaskBeen to an item_task row: title, coin text per completion, description, a
 * progress bar and a rule line built from curTimes and maxTimes, and an action button. The
 * caller's onItemClick receives the item and its position when the button is tapped.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.TaskBeen

class TaskAdapter(
    context: Context,
    dataList: MutableList<TaskBeen>,
    val onItemClick: (TaskBeen, Int) -> Unit
) : CommonAdapter<TaskBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, been.name)
        holder.setText(R.id.singleScore, "+" + been.taskCoin + "分") //每次积分
        (holder.getView<TextView>(R.id.tvDescribe)).text = been.sbRemark

        //已完成次数
        var limitText = ""
        val mProgress = holder.getView<ProgressBar>(R.id.mProgress)
        // A maxTimes above 99 is treated as unlimited, so the bar has max 1 and is either empty or
        // full. For example, maxTimes 100 and curTimes 3 give progress 1 of 1.
        if (been.maxTimes > 99) {
            mProgress.max = 1
            if (been.curTimes == 0) {   //因为次数无限，先不显示当前进度
                mProgress.progress = 0
            } else {
                mProgress.progress = 1
            }
            limitText = "次数不限"
        } else {
            limitText = "每日上限" + been.maxTimes + '次'
            // With a real limit the bar tracks counts directly: maxTimes 5 and curTimes 2 show 2
            // of 5.
            mProgress.max = been.maxTimes
            mProgress.progress = been.curTimes
        }
        holder.setText(
            R.id.tvRule,
            "已完成" + been.curTimes + "次/" + limitText
        )

        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvScore).run {
            text = if (been.asComplete) "已完成" else "去完成"
            // Completed tasks show the done label and cannot be tapped.
            isEnabled = !been.asComplete
            // The position passed is the one held when this row was bound.
            setOnClickListener { onItemClick(been, position) }
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_task
}
