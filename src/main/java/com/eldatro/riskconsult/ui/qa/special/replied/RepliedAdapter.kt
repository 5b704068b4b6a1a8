/*
 * Binds each RespondBeen to an item_replied row: author header, formatted time, title,
 * description, an optional picture grid and a nested list of the item's nodes. No navigation
 * happens here; every tap is passed out through the three constructor callbacks, so the hosting
 * screen decides what a click does. The asMyself flag only changes the action label text. One
 * lazily built image loader is shared by the picture grids of all rows.
 */
package com.eldatro.riskconsult.ui.qa.special.replied

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.entity.commont.ImaBeen
import java.text.SimpleDateFormat

/**
 * Rows are read from the list handed to CommonAdapter, so the caller owns that list and must
 * notify the adapter after changing it.
 */
class RepliedAdapter(
    context: Context,
    private val asMyself : Boolean,
    dataList: List<RespondBeen>,
    val onItemClick: (id: String) -> Unit,
    val onInfoClick: (userId: String) -> Unit,
    val onCheckBigPicture: (position: Int, list: ArrayList<out MultipleFileIm>) -> Unit
) : CommonAdapter<RespondBeen>(context, dataList){

    /**
     * Every position returns the same layout resource, so all rows share a single view type.
     */
    override fun getItemViewType(i: Int): Int {
        return R.layout.item_replied
    }

    /**
     * Built once and kept by the adapter, so each bind reuses this loader instead of creating a
     * new one.
     */
    private val imgLoader: ImgGridView.ImageLoader by lazy {
        object : ImgGridView.ImageLoader(){
            override fun loadImage(iv: ImageView, path: String) {
                // loads the image at path into the view
                iv.loadImage(path)
            }
        }
    }

    /**
     * Runs again for recycled holders, so every piece of view state is set on each bind, including
     * both visibility branches, to avoid showing values left over from another row.
     */
    override fun bindData(holder: ViewHolder, i: Int) {
        with(dataList[i]){
            // The label depends only on asMyself and is the same for every row.
            holder.getView<TextView>(R.id.tvReply).text =
                if(asMyself){
                    "回复"
                }else{
                    "查看"
                }
            // createTime must hold epoch milliseconds as text; toLong throws on non-numeric input.
            // The formatter uses the device's default time zone.
            holder.setText(R.id.timeTv, SimpleDateFormat("yyyy-MM-dd HH:mm").format(createTime.toLong()))

            // One listener is shared by avatar, name and hospital, so tapping any of them reports
            // the same author userId.
            val onMyClick = View.OnClickListener { onInfoClick.invoke(userId) }
            val ivHead = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead)
            ivHead.loadImage(headUrl)
            val tvName = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvName).apply {
                text = userName
            }
            val tvHospital = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvHospital).apply {
                text = hospitalName
            }
            ivHead.setOnClickListener(onMyClick)
            tvName.setOnClickListener(onMyClick)
            tvHospital.setOnClickListener(onMyClick)
            holder.setText(com.obrivex.riskconsult.R.id.tvTitle, title)
            holder.setText(com.obrivex.riskconsult.R.id.tvContent, description)

            val mImgGridView = holder.getView<ImgGridView>(R.id.mImgGridView)
            // GONE removes the grid's space entirely when there are no pictures.
            if(getPicUrls().isEmpty()){
                mImgGridView.visibility = View.GONE
            }else{
                mImgGridView.visibility = View.VISIBLE
                mImgGridView.setImageLoader(imgLoader)
                mImgGridView.setData(list = getPicUrls())
                // The tapped index and the grid's own list are forwarded unchanged to
                // onCheckBigPicture.
                mImgGridView.setCallback(callback = object : ImgGridView.OnItemClickListener{
                    override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                        onCheckBigPicture.invoke(position, dataList)
                    }
                })
            }

            val replayList = holder.getView<RecyclerView>(R.id.replayList)
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer list.
            replayList.isNestedScrollingEnabled = false
            replayList.layoutManager = LinearLayoutManager(context)
            // A new layout manager and ReplayAdapter are created on every bind. A tap on a nested
            // reply reports this row's id, not the reply's, so it opens the same detail as tapping
            // the row.
            replayList.adapter = ReplayAdapter(
                context,
                nodes,
                onItemClick = {
                    onItemClick.invoke(id)
                },
                onCheckBigPicture = { position, dataList ->
                    onCheckBigPicture.invoke(position, dataList)
                }
            )
            holder.itemView.setOnClickListener {
                onItemClick.invoke(id)
            }
        }
    }
}
