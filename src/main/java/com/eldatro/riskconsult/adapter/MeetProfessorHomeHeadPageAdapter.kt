/*
 * Binds a list of expert posts into rows of one layout, filling author, hospital, title, body,
 * time, an optional picture grid and an optional reply list for each row. Apart from opening the
 * author's page, the adapter handles no taps itself: picture taps, voice playback, the skip button
 * and row taps all go out through the constructor callbacks. pageType decides which rows get bound
 * and whether the skip button shows, and asMyself only changes the reply label.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.widget.ReplyListView
import kotlinx.android.synthetic.main.item_meet_professor_home_age.view.*
import java.text.SimpleDateFormat

class MeetProfessorHomeHeadPageAdapter(
    mContext: Context,
    dataList: List<MeetProfessorHomeHeadPageBeen>,
    private val asMyself: Boolean,
    private val pageType: Int,
    private val onSkip: (id: String, position: Int) -> Unit,
    private val onItemClick: (id: String) -> Unit,
    private val onPalyVoice: (voiceUrl: String, id: String, anim: AnimationDrawable?) -> Unit,
    private val onCheckBigPicture: (pics: List<MultipleFileIm>, position: Int) -> Unit
) : CommonAdapter<MeetProfessorHomeHeadPageBeen>(mContext, dataList) {

    /**
     * Created on first use and shared by every row's picture grid; it only forwards each path to
     * the loadImage extension.
     */
    val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    /**
     * Every pageType maps to the same layout, so the adapter has a single view type whichever
     * branch is taken.
     */
    override fun getItemViewType(position: Int): Int {
        return when (pageType) {
            1, 3, 4 -> R.layout.item_meet_professor_home_age
            5, 2 -> R.layout.item_meet_professor_home_age
            else -> R.layout.item_meet_professor_home_age
        }
    }

    /**
     * Types 5 and 2 bind directly; 1, 3 and 4 bind through the view type, which always matches.
     * Any other pageType leaves rows unbound.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        when (pageType) {
            5, 2 -> {
                bindContentData(holder, dataList[position], position)
            }
            1, 3, 4 -> {
                val viewType = getItemViewType(position)
                when (viewType) {
                    R.layout.item_meet_professor_home_age -> {
                        bindContentData(holder, dataList[position], position)
                    }
                }
            }
        }
    }

    private fun bindContentData(holder: ViewHolder, been: MeetProfessorHomeHeadPageBeen, position: Int) {
        val skipTv = holder.itemView.skipTv
        // Both states are set on each bind because holders are recycled and would otherwise keep
        // the previous row's visibility. Only pageType 5 shows the skip button.
        if (pageType == 5) skipTv.visibility = View.VISIBLE else skipTv.visibility = View.GONE
        if (been.picUrls.isEmpty()) holder.itemView.mImgGridView.visibility = View.GONE
        else {
            holder.itemView.mImgGridView.visibility = View.VISIBLE
            holder.itemView.mImgGridView.apply {
                setImageLoader(imgLoader)
                setData(been.picUrls)
                setCallback(object : ImgGridView.OnItemClickListener {
                    // Here position is the tapped picture's index in the grid, not the row
                    // position, which this parameter shadows.
                    override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                        onCheckBigPicture.invoke(dataList, position)
                    }
                })
            }
        }

        if (been.nodes.isEmpty()) holder.itemView.mReplyListView.visibility = View.GONE
        else {
            holder.itemView.mReplyListView.visibility = View.VISIBLE
            holder.itemView.mReplyListView.apply {
                setData(been.nodes)
                setOnItemClickListener(object : ReplyListView.OnItemClickListener {
                    // Logs the path, then passes the path, the reply id and the animation, which
                    // may be null, to the screen. The other three callbacks do nothing.
                    override fun playVoice(voicePath: String, id: String, anim: AnimationDrawable?) {
                        LogUtils.e("voicePath->$voicePath", "MeetProfessorHomeHeadPageAdapter")
                        onPalyVoice(voicePath, id, anim)
                    }

                    override fun onUserClick(userName: String, id: String, view: View) {

                    }

                    override fun onReplyContentClick(userName: String, id: String, view: View) {

                    }

                    override fun onClick() {
                    }

                })
            }
        }
        holder.itemView.ivHead.apply {
            this.loadImage(been.headUrl)
            setOnClickListener {
                // The intent is built from the application context but started from context. The
                // target reads the poster's id under the "userId" key.
                val intent = Intent(context.applicationContext, ExpertHomeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId", been.userId)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
        holder.setText(R.id.tvName, been.userName)
        holder.setText(R.id.tvHospital, been.hospitalName)
        holder.setText(R.id.tvContent, been.description)

        // createTime is read as epoch milliseconds and formatted in the device's default time
        // zone; for example, 0 gives 1970-01-01 00:00 on a UTC device.
        val timeLong = been.createTime.toLong()
        val formatTime = SimpleDateFormat("yyyy-MM-dd HH:mm")
            .format(timeLong)
        holder.setText(R.id.timeTv, formatTime)

        holder.setText(R.id.tvTitle, been.title)
        // been.id and position are captured at bind time, so the callback reports the row as it
        // was when last bound.
        holder.itemView.skipTv.setOnClickListener {
            onSkip(been.id, position)
        }
        holder.itemView.setOnClickListener {
            onItemClick(been.id)
        }
        // One of two fixed labels, chosen only by asMyself and the same for every row.
        holder.setText(R.id.tvReply, if (asMyself) "回复" else "查看")
    }
}
