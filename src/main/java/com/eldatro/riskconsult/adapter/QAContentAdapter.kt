/*
 * Binds question cards into the single item_qa layout: author details, title, body, images,
 * creation time and, when there are replies, a nested reply list. The tag field picks between two
 * display modes, 9999 and 9998, which differ in the reply button text and in whether the counts
 * and the reason line show. Card taps, and the reply adapter's click callback, go to onItemClick
 * with the card and its position. Image taps in the card or its replies go to onCheckBigPicture
 * with the image list and the tapped index.
 */
package com.eldatro.riskconsult.adapter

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
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.ui.qa.qamultiple.QAReplayAdapter
import com.eldatro.riskconsult.widget.ImgGridView
import java.text.SimpleDateFormat

class QAContentAdapter(
        mContext: Context,
        dataList: MutableList<QAContentBeen>,
        var tag:Int,
        private val onItemClick:(QAContentBeen, Int) -> Unit,
        private val onCheckBigPicture:(List<MultipleFileIm>, Int) -> Unit
): CommonAdapter<QAContentBeen>(mContext, dataList) {
    
    /**
     * Created once on first use and shared by every card's ImgGridView, so binding does not build
     * a loader per row.
     */
    private val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val content = dataList[position]
        // Any other tag value enters neither branch, so the button text and count visibility stay
        // as the recycled holder last had them.
        if(tag==9999){
            holder.setText(R.id.tvReply,"查看")
            holder.findView<TextView>(R.id.tvBrowseNum).visibility = View.VISIBLE
            holder.findView<TextView>(R.id.tvAnswerNum).visibility = View.VISIBLE
            holder.findView<TextView>(R.id.tvReason).apply {
                setText(content.reason)
                // The reason line shows only when asExamine is -1; in mode 9998 it is not touched
                // here.
                visibility = if(content.asExamine==-1) View.VISIBLE else View.GONE
            }
        } else if(tag==9998){
            holder.setText(R.id.tvReply,"回复")
            holder.findView<TextView>(R.id.tvBrowseNum).visibility = View.GONE
            holder.findView<TextView>(R.id.tvAnswerNum).visibility = View.GONE
        }
        // Counts are filled in both modes even when hidden; for example, readNum 12 gives "12人浏览".
        holder.setText(R.id.tvBrowseNum,"${content.readNum}人浏览")
        holder.setText(R.id.tvAnswerNum,"${content.answerNum}人回答")
        holder.findView<TextView>(R.id.tvExpertLabel).visibility = if(content.asInvitation) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // Looks up the item at the bound position at the moment of the click.
            onItemClick(dataList[position],position)
        }
        //全部图片
        holder.findView<ImgGridView>(R.id.mImgGridView).apply {
            setImageLoader(imgLoader)
            setData(content.picUrls)
            setCallback(object : ImgGridView.OnItemClickListener{
                override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                    onCheckBigPicture(dataList,position)
                }
            })
        }

        //用户头像、名字等
        holder.findView<ImageView>(R.id.ivHead).loadImage(content.headUrl)
        holder.setText(R.id.tvName,content.userName)
        holder.setText(R.id.tvPosition,"${content.department}  ${content.technicalTitle}")
        holder.setText(R.id.tvHospital,content.hospitalName)
        holder.setText(R.id.tvType,content.typeName)

        holder.setText(R.id.tvContent,content.description)
        //时间转换
        val timeStamp = content.createTime.toLong()
        val machineDateStr = SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeStamp)
        holder.setText(R.id.tvTime,machineDateStr)
        //标题
        holder.setText(R.id.tvTitle,content.title)

        //回复列表
        val replayList = holder.findView<RecyclerView>(R.id.replayList)
        // An empty reply list hides the nested view. Otherwise a fresh layout manager and
        // QAReplayAdapter are set on every bind.
        if(content.nodes.isEmpty()){
            replayList.visibility = View.GONE
        } else {
            replayList.apply {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(this@QAContentAdapter.context)
                // Nested scrolling is off so the inner list does not scroll on its own inside the
                // outer one.
                isNestedScrollingEnabled = false
                adapter = QAReplayAdapter(
                        this@QAContentAdapter.context,
                        content.nodes,
                        content.nodeSize,
                        { onItemClick(content, position) },
                        { position, dataList -> onCheckBigPicture(dataList,position)}
                )
            }
        }
    }
    companion object{

    }
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_qa
    }
}
