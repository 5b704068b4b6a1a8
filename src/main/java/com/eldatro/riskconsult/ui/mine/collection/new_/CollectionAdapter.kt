/*
 * Binds a mixed list of collection entries (MyCollectBeen, Qa, OnlineLiveBeen, CollectHeadBeen,
 * CollectionSpace, CollectionEmpty or any other object) through one CommonAdapter. getItemViewType
 * picks a layout id from each element's runtime class and, for MyCollectBeen, from its atcType.
 * bindData switches on that same id and fills the matching views. Header, picture and live clicks
 * go back to the host through the three constructor callbacks, while article, TV and question
 * clicks start their activities directly from here. Visibility is set on both sides of each
 * condition because a holder may be reused for another position.
 */
package com.eldatro.riskconsult.ui.mine.collection.new_

import android.content.Context
import android.content.Intent
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.CollectHeadBeen
import com.eldatro.riskconsult.entity.commont.CollectionEmpty
import com.eldatro.riskconsult.entity.commont.CollectionSpace
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.Qa
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.widget.ImgGridView
import java.text.SimpleDateFormat

class CollectionAdapter(
    context: Context,
    dataList: List<Any>,
    private val onHeadItemClick:(CollectHeadBeen)->Unit,
    private val onCheckBigPicture:(List<MultipleFileIm>, Int)->Unit,
    private val onLiveItemClick:(OnlineLiveBeen)->Unit
) : CommonAdapter<Any>(context, dataList) {
    /**
     * The layout resource id itself serves as the view type, so bindData can switch on it; for
     * example a MyCollectBeen with atcType 8 gets item_home_nocover, one with atcType 9 gets
     * item_my_collect_tv, and one with atcType 3 gets item_home.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return when{
            item is MyCollectBeen -> when(item.atcType){
                7,8 -> R.layout.item_home_nocover
                9 -> R.layout.item_my_collect_tv
                else -> R.layout.item_home
            }
            item is Qa -> R.layout.item_my_collect_qa
            item is OnlineLiveBeen -> R.layout.item_online_learn
            item is CollectHeadBeen -> R.layout.item_collect_head
            item is CollectionSpace -> R.layout.item_collect_space
            item is CollectionEmpty -> R.layout.item_collect_empty
            else -> R.layout.item_collect_unknown
        }
    }

    /**
     * One loader, created on the first Qa binding that has pictures, is shared by every picture
     * grid and draws each url through the same loadImage extension used for covers.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader(){
            override fun loadImage(imageView: ImageView, data: String) {
                imageView.loadImage(data)
            }
        }
    }
    /**
     * The type is recomputed from the position, and each branch checks the element's class again
     * so Kotlin can smart-cast it; the space, empty and unknown layouts have no branch and get no
     * binding here.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val type = getItemViewType(position)
        when(type){
            R.layout.item_collect_head -> {
                if(item is CollectHeadBeen){
                    holder.setText(R.id.mTextView, item.title)
                    holder.itemView.setOnClickListener { onHeadItemClick(item) }
                }
            }
            R.layout.item_my_collect_tv -> {
                if(item is MyCollectBeen){
                    holder.getView<ImageView>(R.id.mShapedImageView).loadImage(item.coverUrl ?: "")
                    holder.setText(R.id.tvTitle, item.title)
                    holder.setText(R.id.tvRead, "${item.readNum}人阅读")
                    holder.setText(R.id.tvTime, TimeUtils.formatTime(item.createTime.toLong()))
                    // Same destination as the atcType 9 branch of bindNoCoverData: the cover url
                    // and indexId are sent as the url and id extras.
                    holder.itemView.setOnClickListener {
                        val intent = Intent(context.applicationContext, TVDetailsActivity::class.java)
                        intent.putExtra("url", item.coverUrl)
                        intent.putExtra("id", item.indexId)
                        context.startActivity(intent)
                    }
                }
            }
            R.layout.item_home -> {
                if(item is MyCollectBeen){
                    // The new badge shows only when asNew equals 1 and is hidden otherwise; the
                    // text fields and click handler are shared with the no-cover layout.
                    holder.getView<ImageView>(R.id.mShapedImageView).loadImage(item.coverUrl ?: "")
                    (holder.getView<ImageView>(R.id.ivNew)).visibility = if (item.asNew == 1) View.VISIBLE else View.GONE
                    bindNoCoverData(holder, item)
                }
            }
            R.layout.item_home_nocover -> {
                if(item is MyCollectBeen){
                    bindNoCoverData(holder, item)
                }
            }
            R.layout.item_my_collect_qa -> {
                if(item is Qa){
                    // With no pictures the grid is hidden; otherwise it receives the loader, the
                    // picture list and a click callback on every bind, replacing whatever an
                    // earlier item set.
                    if(item.getPicUrls().isEmpty()){
                        (holder.getView<ImgGridView>(R.id.mImgGridView)).visibility = View.GONE
                    }else{
                        (holder.getView<ImgGridView>(R.id.mImgGridView)).visibility = View.VISIBLE
                        (holder.getView<ImgGridView>(R.id.mImgGridView)).setImageLoader(imgLoader)
                        (holder.getView<ImgGridView>(R.id.mImgGridView)).setData(item.getPicUrls())
                        (holder.getView<ImgGridView>(R.id.mImgGridView)).setCallback(object : ImgGridView.OnItemClickListener{
                            // The argument order is swapped here: the grid reports the position
                            // first, while onCheckBigPicture takes the list first and the clicked
                            // index second.
                            override fun onItemClick(position: Int, pictures: ArrayList<out MultipleFileIm>) {
                                onCheckBigPicture(pictures, position)
                            }
                        })
                    }
                    holder.setText(R.id.contentTv, item.title)
                    holder.setText(R.id.timeTv, TimeUtils.formatTime(item.createTime.toLong()))
                    holder.setText(R.id.tvBrowseNum, "${item.readNum}人浏览")
                    holder.setText(R.id.tvAnswerNum, "${item.answerNum}人回答")
                    holder.itemView.setOnClickListener {
                        CommentActivity.start(context, item.questionId, 9999, "问题详情")
                    }
                }
            }
            R.layout.item_online_learn -> {
                if(item is OnlineLiveBeen){
                    holder.getView<ImageView>(R.id.ivCover).loadImage(item.coverUrl)
                    holder.setText(R.id.tvTitle, item.title)
                    holder.setText(R.id.tvNum, if(item.liveType == 1) "${item.hotNum}人气" else "${item.hotNum}人气")
                    (holder.getView<TextView>(R.id.tvTime)).apply {
                        // Only sessions with liveStatus 0 show a start time, formatted from
                        // startTime as epoch milliseconds with the pattern yyyy.MM.dd HH:mm in the
                        // default time zone and followed by 开课.
                        if(item.liveStatus == 0){
                            visibility = View.VISIBLE
                            val s = SimpleDateFormat("yyyy.MM.dd HH:mm").format(item.startTime.toLong())
                            text = "$s" + "开课"
                        }else{
                            visibility = View.GONE
                        }
                    }
                    (holder.getView<TextView>(R.id.tvStatus)).apply {
                        // Status is shown through both the label text and the level of the label's
                        // background drawable: status 0 uses level 0, status 1 uses level 3, and
                        // an ended session uses level 0 when its replay is open or level 2 when
                        // not; any other status leaves the text and level from the previous
                        // binding.
                        val drawable = background
                        when(item.liveStatus){
                            0 -> {
                                text = "待开课"
                                drawable.level = 0
                                holder.setText(R.id.tvLecturer, "讲师："+item.lecturer)
                            }
                            1 -> {
                                text = "观看直播"
                                drawable.level = 3
                                holder.setText(R.id.tvLecturer, "讲师："+item.lecturer)
                            }
                            2 -> {
                                // For an ended session with an open replay, the lecturer line
                                // shows replayTypeName instead of the lecturer name.
                                if(item.asOpen){
                                    text = "查看回放"
                                    drawable.level = 0
                                    holder.setText(R.id.tvLecturer, item.replayTypeName)
                                }else{
                                    text = "已结束"
                                    drawable.level = 2
                                    holder.setText(R.id.tvLecturer, "讲师："+item.lecturer)
                                }
                            }
                            else -> { }
                        }
                    }
                    holder.itemView.setOnClickListener { onLiveItemClick(item) }
                }
            }
        }
    }

    /**
     * Fills the title, read count and time shared by the item_home and item_home_nocover layouts,
     * and picks the click target from atcType.
     */
    private fun bindNoCoverData(
        holder: ViewHolder,
        item: MyCollectBeen
    ) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvRead, "${item.readNum}人阅读")
        holder.setText(R.id.tvTime, TimeUtils.formatTime(item.createTime.toLong()))
        holder.itemView.setOnClickListener {
            when(item.atcType){
                9 -> {
                    val intent = Intent(context.applicationContext, TVDetailsActivity::class.java)
                    intent.putExtra("url", item.coverUrl)
                    intent.putExtra("id", item.indexId)
                    context.startActivity(intent)
                }
                else -> {
                    // map the collected article type to the rich text page type
                    var type = 0
                    // Most values pass through unchanged, but some are remapped: atcType 5 opens
                    // type 7 and 7 opens 5, while 14, 15, 16 and 17 become 10, 13, 11 and 12; any
                    // unlisted atcType, such as 10, keeps type 0.
                    when(item.atcType){
                        1 -> type = 1
                        2 -> type = 2
                        3 -> type = 3
                        4 -> type = 4
                        5 -> type = 7
                        6 -> type = 6
                        7 -> type = 5
                        8 -> type = 8
                        14 -> type = 10
                        17 -> type = 12
                        16 -> type = 11
                        15 -> type = 13
                        18 -> type = 18
                    }
                    RichTextActivity.start(context, item.indexId, type, item.paragraphType)
                }
            }
        }
    }
}
