/*
 * Binds one row per exam member: a rank number colored for the top three, the avatar and name, a
 * role label, a colored score and a status text whose background drawable level follows the member
 * status. The row view is a SwipeMenuLayout. Swiping to reveal the delete button is enabled only
 * for members with status 0, and even then it depends on the screen status and on the viewer's
 * identity compared with the member's. Pressing delete hands the member and its bind position to
 * the callback.
 */
package com.eldatro.riskconsult.ui.score.exam.member

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.ExamMemberBeen

class MemberManagerAdapter(
    mContext: Context,
    list: MutableList<ExamMemberBeen>,
    private val viewerIdentity: Int,
    private val status:Int,
    private val onDeleteMember:(ExamMemberBeen, Int) -> Unit
) : CommonAdapter<ExamMemberBeen>(mContext, list) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, pos: Int) {
        val m = getDataList()[pos]
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvNum).run {
            text = m.rank.toString()
            // Ranks 1, 2 and 3 each get their own color, and any other rank, such as 7, uses the
            // default color.
            setTextColor(Color.parseColor(when(m.rank){
                1 -> "#FF5246"
                2 -> "#FFA200"
                3 -> "#75A0F2"
                else -> "#333333"
            }))
        }
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(m.userLogo)
        holder.setText(com.obrivex.riskconsult.R.id.tvName, m.nickName)
        holder.getView<TextView>(R.id.tvLabel).run {
            // Identities 3 and 2 show the label with their own text, and 1 hides it. Other values
            // leave the view as it was.
            when(m.identity){
                3 -> {
                    visibility = View.VISIBLE
                    text = "圈主"
                }
                2 -> {
                    visibility = View.VISIBLE
                    text = "管理员"
                }
                1 -> visibility = View.GONE
            }
        }
        val tvScore = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvScore)
        tvScore.run {
            // The color span covers only the appended score text, not the unit that follows it.
            text = SpannableStringBuilder()
                .append(m.score, ForegroundColorSpan(Color.parseColor("#FF5246")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("分")
        }
        (holder.itemView as SwipeMenuLayout).run {
            holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).apply {
                val levelDrawable = background
                levelDrawable.level = m.status
                when(m.status){
                    0 -> {
                        text = "未完成"
                        setTextColor(Color.parseColor("#FF5246"))
                        // For a status-0 member, swipe is off when the screen status is 3.
                        // Otherwise a viewer with identity 3 can swipe any member whose identity
                        // is not 3, and a viewer with identity 2 can swipe only identity-1
                        // members. For example, viewer 2 and member 2 gives no swipe.
                        when(this@MemberManagerAdapter.status){
                            3 -> setSwipeEnable(false)
                            else -> when(viewerIdentity){
                                3 -> setSwipeEnable(m.identity != 3)
                                2 -> setSwipeEnable(m.identity == 1)
                            }
                        }
                    }
                    1 -> {
                        text = "进行中"
                        setTextColor(Color.parseColor("#74C88C"))
                        setSwipeEnable(false)
                    }
                    2 -> {
                        text = "已完成"
                        setTextColor(Color.parseColor("#75A1F3"))
                        setSwipeEnable(false)
                    }
                }
            }
        }
        // Screen status 2 hides score and status on every row. Otherwise status is shown, and
        // score is shown only for members with status 2.
        if (status == 2){
            tvScore.visibility = View.GONE
            holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).visibility = View.GONE
        }else{
            tvScore.visibility = if (m.status == 2) View.VISIBLE else View.GONE
            holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).visibility = View.VISIBLE
        }
        holder.getView<Button>(R.id.btnDelete)
            .setOnClickListener {
                onDeleteMember(m, pos)
            }
    }

    override fun getItemViewType(pos: Int): Int = R.layout.item_member_manager
}
