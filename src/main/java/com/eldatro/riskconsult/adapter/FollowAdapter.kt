/*
 * Binds rows of a followed-user list; the constructor's `tag` picks one of three display modes for
 * the status button. Each row shows avatar, name, department and title, and hospital. A status
 * click hands the row's userId and bound position to `onCancelFollow`. A row click opens
 * ExpertHomeActivity with a shared-element transition, except in mode 9997.
 */
package com.eldatro.riskconsult.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.FollowBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity

class FollowAdapter(mContext: Context,
                    dataList: MutableList<FollowBeen>,
                    private val tag: Int,
                    private val onCancelFollow: (String, Int)->Unit):CommonAdapter<FollowBeen>(mContext, dataList){

    /**
     * Every position reports the same layout resource, so all rows share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_mine_follow
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val tvStatus = holder.findView<TextView>(R.id.tvStatus)
        val data = dataList[position]
        holder.findView<ImageView>(R.id.ivHead).loadImage(data.headPortraitUrl)
        holder.setText(R.id.tvName, data.realName)
        holder.setText(R.id.tvPosition, "${data.department} ${data.title}")
        holder. setText(R.id.tvHospital, data.hospitalName)

        tvStatus.setOnClickListener {
            // The click is ignored only for a mutual row (mutualStatus 1) in mode 9999; for
            // example, mode 9998 forwards every click.
            if (data.mutualStatus != 1 || tag != 9999){
                onCancelFollow(data.userId, position)
            }
        }
        when(tag){
            9997->{
                tvStatus.visibility = View.GONE
            }
            9998->{
                tvStatus.isSelected = false
                holder.setText(R.id.tvStatus, "取消关注")
                tvStatus.visibility = View.VISIBLE
            }
            9999->{
                // Selected state and text follow mutualStatus: 0 gives a selected "取消关注", and 1
                // gives an unselected "互相关注".
                when(data.mutualStatus){
                    0->{
                        tvStatus.isSelected = true
                        holder.setText(R.id.tvStatus, "取消关注")
                    }
                    1->{
                        tvStatus.isSelected = false
                        holder.setText(R.id.tvStatus, "互相关注")
                    }
                }
                tvStatus.visibility = View.VISIBLE
            }
        }

        holder.itemView.setOnClickListener {
            if (tag != 9997){
                // The context must be an Activity for this cast, and the target receives the user
                // id in its extras under "userId".
                context.startActivity(Intent(context, ExpertHomeActivity::class.java).putExtras(Bundle().apply {
                    putString("userId", data.userId)
                }), ActivityOptions.makeSceneTransitionAnimation(context as Activity, holder.findView<View>(R.id.headCsl), "headCsl").toBundle())
            }
        }
    }
}
