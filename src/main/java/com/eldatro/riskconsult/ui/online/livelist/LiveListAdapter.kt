/*
 * Binds a mixed list of header, live, replay, empty and spacer items into one adapter built on
 * CommonAdapter. getItemViewType maps each item's runtime class to a layout resource id, and
 * bindData switches on that same id to cast the item and fill that layout's views. Each bound row
 * gets a click listener that passes its own bean to one of three callbacks. Header icons come from
 * two drawables that are loaded lazily and reused across binds.
 */
package com.eldatro.riskconsult.ui.online.livelist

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
import com.eldatro.riskconsult.ui.online.entity.OnlineEmptyBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineHeaderBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

/**
 * The list holds Any, so order and content are set by the caller; each kind of element is matched
 * by type rather than by position.
 */
class LiveListAdapter (
    context: Context,
    list: List<Any>,
    val onHeaderClick: (OnlineHeaderBeen) -> Unit,
    val onReplayClick: (LiveReplayBeen) -> Unit,
    val onLiveItemClick: (OnlineLiveBeen) -> Unit
) : CommonAdapter<Any>(context, list){

    /**
     * Loaded only on the first bind of a matching header, then the same drawable instance is
     * shared by every header row that uses it.
     */
    private val drawableLive = lazy {
        ContextCompat.getDrawable(context, R.mipmap.online_live_all)
    }
    private val drawableReplay = lazy {
        ContextCompat.getDrawable(context, R.mipmap.online_replay)
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        // Re-derives the type from the element, so the branch always matches the class that
        // getItemViewType chose for this position.
        when (getItemViewType(position)) {
            R.layout.item_live_list_head -> {
                (dataList[position] as? OnlineHeaderBeen).also { mData ->
                    mData ?: return
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTitle).text = mData.title
                    // Any type code other than 9999 or 9996 yields null, which clears a recycled
                    // icon instead of leaving the previous row's image.
                    when (mData.type) {
                        9999 -> drawableLive.value
                        9996 -> drawableReplay.value
                        else -> null
                    }.also {
                        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
                            .setImageDrawable(it)
                    }

                    holder.itemView.setOnClickListener {
                        onHeaderClick.invoke(mData)
                    }
                }
            }
            R.layout.item_online_live -> {
                (dataList[position] as? OnlineLiveBeen).also { mData ->
                    mData ?: return
                    // The live marker is shown only for liveStatus 1, and it is explicitly hidden
                    // otherwise so recycled rows don't keep it.
                    holder.getView<TextView>(R.id.liveStart).visibility =
                        if (mData.liveStatus == 1) View.VISIBLE else View.GONE
                    holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(
                        mData.coverUrl,
                        false,
                        null,
                        6
                    )

                    holder.setText(com.obrivex.riskconsult.R.id.tvTitle, mData.title)

                    holder.setText(R.id.tvLabel, "讲师：${mData.lecturer}")

                    holder.setText(
                        com.obrivex.riskconsult.R.id.tvNum, if (mData.liveType == 1) "${mData.hotNum}人气"
                        else "${mData.hotNum}人气"
                    )

                    // The background's level picks which state of its drawable is drawn: level 0
                    // for not yet enrolled, level 1 for enrolled, while liveType picks the meeting
                    // or sign-up wording.
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).also { textView ->
                        val mBackground = textView.background
                        if (!mData.asEnrol) {
                            if (mData.liveType == 1) {
                                textView.text = "立即加入"

                            } else {
                                textView.text = "报名"
                            }
                            mBackground.level = 0
                        } else {
                            if (mData.liveType == 1)
                                textView.text = "已加入"
                            else
                                textView.text = "已报名"
                            mBackground.level = 1
                        }
                    }

                    holder.itemView.setOnClickListener {
                        onLiveItemClick.invoke(mData)
                    }
                }
            }
            R.layout.item_live_replay -> {
                (dataList[position] as? LiveReplayBeen).also { mData ->
                    mData ?: return
                    holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(
                        mData.coverUrl,
                        false,
                        null,
                        6
                    )
                    holder.setText(com.obrivex.riskconsult.R.id.tvTitle, mData.title)
                    // The lecturer and the replay category name share one TextView, split across
                    // two lines.
                    holder.setText(R.id.tvLabel, "讲师：${mData.lecturer}\n${mData.replayTypeName}")
                    holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${mData.hotNum}人气")

                    holder.itemView.setOnClickListener {
                        onReplayClick.invoke(mData)
                    }

                    // asOpen decides the label, the background level (0 or 2) and which count
                    // tvNum shows; this overwrites the hotNum text set above when the replay is
                    // closed.
                    holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).also { tvStatus ->
                        if (mData.asOpen){
                            tvStatus.text = "查看回放"
                            tvStatus.background.level = 0
                            holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${mData.hotNum}人气")

                        }else{
                            tvStatus.text = "已结束"
                            tvStatus.background.level = 2
                            holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${mData.enrolNum}人气")
                        }
                    }
                }
            }
            else->{}
        }
    }

    /**
     * The returned value is a layout id used as the view type. Empty items get their own layout,
     * and any unrecognised class falls back to the spacer layout, which bindData leaves unbound.
     */
    override fun getItemViewType(position: Int): Int {
        return when(dataList[position]) {
            is OnlineLiveBeen -> { R.layout.item_online_live }
            is LiveReplayBeen -> R.layout.item_live_replay
            is OnlineHeaderBeen -> R.layout.item_live_list_head
            is OnlineEmptyBeen -> R.layout.item_live_list_empty
            else -> R.layout.item_online_space
        }
    }
}
