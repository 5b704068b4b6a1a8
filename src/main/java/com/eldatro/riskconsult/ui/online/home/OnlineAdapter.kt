/*
 * Renders a mixed list of online-learning rows in one list adapter. getItemViewType maps each
 * element's class to a layout resource ID, and bindData switches on that same ID to fill the row.
 * Course, live, replay and header rows each pass clicks to the matching callback given to the
 * constructor. Live and replay rows set a status label's text, enabled state and background level
 * from the item's flags. Data and empty elements get their own layouts but no binding here, and
 * any other element falls to the spacer layout.
 */
package com.eldatro.riskconsult.ui.online.home

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineDataBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineEmptyBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineHeaderBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen

/**
 * The click callbacks are kept as properties so the listeners set in bindData can call them later.
 * Rows are typed by class, so the list may hold any of the entity types below, or null, which gets
 * the spacer row.
 */
class OnlineAdapter(context: Context,
                    dataList: MutableList<Any?>,
                    val onHeadClick : (OnlineHeaderBeen) -> Unit,
                    val onLiveItemClick : (OnlineLiveBeen) -> Unit,
                    val onCourseItemClick : (OnlineVideoBeen) -> Unit,
                    val onReplayClick: (LiveReplayBeen) -> Unit,
                    onDataItemClick : (OnlineDataBeen) -> Unit,
                    onSignUp : (OnlineLiveBeen,Int) -> Unit): CommonAdapter<Any?>(context, dataList) {
    /**
     * Each header icon is loaded once, on first use, and the same Drawable is then reused for
     * every header row. ContextCompat.getDrawable returns a nullable value, so a row may end up
     * with no icon.
     */
    private val drawableHot by lazy{ ContextCompat.getDrawable(context, R.mipmap.online_hot) }
    private val drawableChosen by lazy{ ContextCompat.getDrawable(context, R.mipmap.online_chosen) }
    private val drawableReplay by lazy{ ContextCompat.getDrawable(context, R.mipmap.online_home_replay) }
    private val drawableData by lazy { ContextCompat.getDrawable(context, R.mipmap.online_data) }
    /**
     * The layout resource ID also serves as the view type, so bindData can switch on the same
     * constants. A null element or an unlisted class, such as OnlineSpaceBeen, maps to
     * item_online_space.
     */
    override fun getItemViewType(position: Int): Int {
        return when(dataList[position]){
            is OnlineVideoBeen -> R.layout.item_online_video
            is OnlineLiveBeen -> R.layout.item_online_live
            is OnlineHeaderBeen -> R.layout.item_online_head
            is OnlineDataBeen -> R.layout.item_online_data
            is OnlineEmptyBeen -> R.layout.item_live_list_empty
            is LiveReplayBeen -> R.layout.item_live_replay
            else -> R.layout.item_online_space
        }
    }
    override fun bindData(holder: ViewHolder, position: Int) {
        // Deriving the type again from the position keeps binding in step with getItemViewType.
        // The is-checks below then smart-cast the element.
        when(getItemViewType(position)){
            R.layout.item_online_video -> {
                val item = dataList[position]
                if(item is OnlineVideoBeen){
                    holder.findView<ImageView>(R.id.ivCover)!!.loadImage(item.coverUrl)
                    holder.setText(R.id.tvTitle,item.title)
                    holder.setText(R.id.tvLabel,"讲师："+item.authorName)
                    val tvStatus = holder.findView<TextView>(R.id.tvStatus)!!
                    // Course rows share the status and count views with live rows. Hiding the
                    // status and clearing the count's compound drawables means a course row shows
                    // neither.
                    tvStatus.visibility = View.GONE
                    val tvNum = holder.findView<TextView>(R.id.tvNum)!!
                    tvNum.text = "已有${item.readNum}人学习"
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    // OnlineModelImpl clears isShowUnderline on the last item of each section, so
                    // the final row of a section draws no divider.
                    holder.findView<View>(R.id.underline).visibility = if(item.isShowUnderline) View.VISIBLE else View.GONE
                    holder.itemView.setOnClickListener {
                        onCourseItemClick.invoke(item)
                    }
                }
            }
            R.layout.item_online_live -> {
                val item = dataList[position]
                if(item is OnlineLiveBeen){
                    holder.findView<ImageView>(R.id.ivCover)!!.loadImage(item.coverUrl)
                    holder.setText(R.id.tvTitle,item.title)
                    holder.setText(R.id.tvLabel,"讲师："+item.lecturer)
                    // The liveStart view is visible only while liveStatus is 1.
                    holder.findView<TextView>(R.id.liveStart).visibility = if(item.liveStatus == 1) View.VISIBLE else View.GONE

                    val tvStatus= holder.findView<TextView>(R.id.tvStatus)!!
                    // background and tvStatus.background refer to the same Drawable object, so
                    // setting level through either changes the one background.
                    val background = tvStatus.background
                    // Status 2 counts studyNum and keeps the label enabled. asOpen then picks
                    // level 0 with the replay text, or level 2 with the ended text. Any other
                    // status counts enrolNum instead.
                    if(item.liveStatus == 2){
                        holder.setText(R.id.tvNum,"${item.studyNum}人气")
                        tvStatus.isEnabled = true
                        if(item.asOpen){
                            tvStatus.text = "查看回放"
                            tvStatus.background.level = 0
                        }else{
                            tvStatus.background.level = 2
                            tvStatus.text = "已结束"
                        }
                    }else{
                        holder.setText(R.id.tvNum, "${item.enrolNum}人气")
                        // liveType 1 uses the join wording and any other value uses the sign-up
                        // wording. Enrolled items get level 1 with the label disabled, and the
                        // rest get level 0 with it enabled.
                        if(item.asEnrol){
                            if(item.liveType==1){
                                tvStatus.text = "已加入"
                            }else{
                                tvStatus.text = "已报名"
                            }
                            background.level = 1
                            tvStatus.isEnabled = false
                        }else{
                            if(item.liveType==1){
                                tvStatus.text = "立即加入"
                            }else{
                                tvStatus.text = "报名"
                            }
                            background.level = 0
                            tvStatus.isEnabled = true
                        }
                    }

                    holder.findView<View>(R.id.underline).visibility = if(item.isShowUnderline) View.VISIBLE else View.GONE
                    // The listener is set on the whole row. The status label gets no listener of
                    // its own in this method.
                    holder.itemView.setOnClickListener {
                        onLiveItemClick.invoke(item)
                    }
                }
            }
            R.layout.item_online_head -> {
                val item = dataList[position]
                if(item is OnlineHeaderBeen){
                    val tvTitle = holder.findView<TextView>(R.id.tvTitle)!!
                    tvTitle.text = item.title
                    // the header type picks the leading icon
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(when(item.type){
                        // Type 9999 gets the hot icon, 9998 chosen, 9997 data and 9996 replay, and
                        // any other type gets no icon. OnlineModelImpl builds its headers with
                        // 9999, 9998 and 9996.
                        9999 -> drawableHot
                        9998 -> drawableChosen
                        9997 -> drawableData
                        9996 -> drawableReplay
                        else -> null
                    },null,null,null)
                    holder.itemView.setOnClickListener {
                        onHeadClick(item)
                    }
                }
            }
            R.layout.item_live_replay -> {
                val item = dataList[position]
                if(item is LiveReplayBeen){
                    holder.findView<ImageView>(R.id.ivCover)!!.loadImage(item.coverUrl)
                    holder.setText(R.id.tvTitle,item.title)
                    // The lecturer and the replay type name share tvLabel, on two lines.
                    holder.setText(R.id.tvLabel,"讲师："+item.lecturer+"\n"+item.replayTypeName)
                    holder.setText(R.id.tvNum,"${item.hotNum}人气")
                    holder.findView<View>(R.id.underline).visibility = if(item.isShowUnderline) View.VISIBLE else View.GONE
                    holder.itemView.setOnClickListener {
                        onReplayClick(item)
                    }
                    val tvStatus = holder.findView<TextView>(R.id.tvStatus)!!
                    // This follows the same asOpen rule as a finished live row: level 0 with the
                    // replay text, otherwise level 2 with the ended text.
                    if(item.asOpen){
                        tvStatus.text = "查看回放"
                        tvStatus.background.level = 0
                    }else{
                        tvStatus.text = "已结束"
                        tvStatus.background.level = 2
                    }
                }
            }
        }
    }
}
