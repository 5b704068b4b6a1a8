/*
 * Binds each RespondBeen into one list row: an optional image grid, the author's head image, name
 * and hospital, the title and description, a formatted creation time, a skip control and a
 * reply-or-view label. Each tap is passed out to one of the constructor's callbacks: the row
 * itself, the skip control, the author header or a grid picture. The asMyself flag is fixed for
 * the adapter's life. It decides whether skip is shown and which label the reply view carries.
 */
package com.eldatro.riskconsult.ui.qa.special.notrespond

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen
import com.eldatro.riskconsult.widget.ImgGridView
import com.eldatro.riskconsult.entity.commont.ImaBeen
import java.text.SimpleDateFormat

class NotRespondAdapter(context: Context,
                        private val asMyself: Boolean,
                        dataList: MutableList<RespondBeen>,
                        private val onItemClick: (String) -> Unit,
                        private val onSkip: (String, Int) -> Unit,
                        private val onInfoClick: (String) -> Unit,
                        private val onCheckBigPicture: (Int, ArrayList<out MultipleFileIm>) -> Unit
) :
    CommonAdapter<RespondBeen>(context, dataList) {

    /**
     * Built once on first use and shared by every row's grid; it only forwards each path to the
     * loadImage extension on ImageView.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(imageView: ImageView, path: String) {
                imageView.loadImage(path)
            }
        }
    }

    /**
     * Every view is set on each bind, and visibility is set in both branches, because holders are
     * reused and must not keep state from a previous row.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]

        holder.apply {
            //初始化9宫格相册
            val gridView = getView<ImgGridView>(R.id.mImgGridView)
            // An empty picture list hides the grid. Otherwise the loader, data and click callback
            // are set again each time so a reused grid shows this row's pictures.
            if (been.getPicUrls().isEmpty()) {
                gridView.visibility = View.GONE
            } else {
                gridView.visibility = View.VISIBLE
                gridView.setImageLoader(imgLoader)
                gridView.setData(been.getPicUrls())
                gridView.setCallback(object : ImgGridView.OnItemClickListener {
                    override fun onItemClick(index: Int, urls: ArrayList<out MultipleFileIm>) {
                        onCheckBigPicture.invoke(index, urls)
                    }
                })
            }

            val ivHead = getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead)
            val tvName = getView<TextView>(com.obrivex.riskconsult.R.id.tvName)
            val tvHospital = getView<TextView>(com.obrivex.riskconsult.R.id.tvHospital)
            ivHead.loadImage(been.headUrl)
            tvName.text = been.userName
            tvHospital.text = been.hospitalName
            // One listener is shared by the head image, name and hospital, so a tap on any of them
            // reports the same userId.
            val listener = View.OnClickListener { onInfoClick.invoke(been.userId) }
            ivHead.setOnClickListener(listener)
            tvName.setOnClickListener(listener)
            tvHospital.setOnClickListener(listener)

            setText(com.obrivex.riskconsult.R.id.tvTitle, been.title)
            setText(com.obrivex.riskconsult.R.id.tvContent, been.description)
            // createTime is held as a string and read as epoch milliseconds; toLong throws
            // NumberFormatException if it is not a plain integer.
            val createTime = been.createTime.toLong()
            val simpleFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            setText(R.id.timeTv, simpleFormat.format(createTime))
            val skipTv = getView<TextView>(com.obrivex.riskconsult.R.id.skipTv)
            // Skip is only offered for the user's own list; the callback gets the item id and this
            // row's adapter position.
            skipTv.visibility = if (asMyself) View.VISIBLE else View.GONE
            skipTv.setOnClickListener { onSkip.invoke(been.id, position) }
            // The label also follows asMyself: "回复" for the own list, "查看" for another user's
            // list.
            getView<TextView>(R.id.tvReply).text = if (asMyself) "回复" else "查看"
            val tvExpertTag = getView<TextView>(com.obrivex.riskconsult.R.id.tvExpertLabel)
            tvExpertTag.visibility = if (been.asInvitation) View.VISIBLE else View.GONE
            itemView.setOnClickListener { onItemClick.invoke(been.id) }
        }
    }

    /**
     * The layout resource id serves as the view type, and it is the same for every position.
     */
    override fun getItemViewType(position: Int) = R.layout.item_not_respond
}
