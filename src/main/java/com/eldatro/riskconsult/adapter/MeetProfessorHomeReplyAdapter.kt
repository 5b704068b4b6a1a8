/*
 * Shows a header row at position 0, followed by content rows that all display the same built-in
 * sample pictures and replies whatever their position. The base adapter gets a null context and
 * null data, and the count is padded beyond whatever the base returns. The only way out is
 * onCheckBigPicture, fired when a sample picture is tapped.
 */
package com.eldatro.riskconsult.adapter

import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeReplyBeen
import com.eldatro.riskconsult.entity.commont.PicSelectBeen
import com.eldatro.riskconsult.entity.commont.ReplyBeen
import com.eldatro.riskconsult.widget.ImgGridView
import kotlinx.android.synthetic.main.item_meet_professor_home_age.view.*

class MeetProfessorHomeReplyAdapter protected constructor(
) : CommonAdapter<MeetProfessorHomeReplyBeen>(null, null) {

    val testData by lazy {
        arrayListOf(
            ReplyBeen(content = "张三：文章写的真好！"),
            ReplyBeen(content = "张三：文章写的真好！")
        )
    }

    val testPicData by lazy {
        arrayListOf(
            PicSelectBeen("http://img5.imgtn.bdimg.com/it/u=3251962032,2547563691&fm=26&gp=0.jpg"),
            PicSelectBeen("http://img2.imgtn.bdimg.com/it/u=1969255128,1774348070&fm=26&gp=0.jpg"),
            PicSelectBeen("http://img5.imgtn.bdimg.com/it/u=2717595227,1512397782&fm=26&gp=0.jpg")
        )
    }

    val imgLoader by lazy {
        object : ImgGridView.ImageLoader() {
            override fun loadImage(iv: ImageView, path: String) {
                iv.loadImage(path)
            }
        }
    }

    // Must be assigned before any picture is tapped, or reading this lateinit property throws
    // UninitializedPropertyAccessException.
    lateinit var onCheckBigPicture: (List<MultipleFileIm>, position: Int) -> Unit

    // Position 0 uses the header layout; every other position uses the content layout shared with
    // the home page list.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.item_meet_professor_home_reply_head
            else -> R.layout.item_meet_professor_home_age
        }
    }

    override fun getItemCount(): Int {
        // Adds 21 rows to the base count: one header plus twenty content rows. With a base count
        // of 0 there are 21 rows, and positions 1 to 20 are content.
        return super.getItemCount() + 1 + 20
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        // The header row is left as inflated; content rows get the sample data, and the reply list
        // is made visible on every bind.
        if (getItemViewType(position) == R.layout.item_meet_professor_home_age) {
            holder.itemView.mImgGridView.apply {
                setImageLoader(imgLoader)
                setData(testPicData)
                setCallback(object : ImgGridView.OnItemClickListener {
                    override fun onItemClick(position: Int, dataList: ArrayList<out MultipleFileIm>) {
                        onCheckBigPicture.invoke(dataList, position)
                    }
                })
            }
            holder.itemView.mReplyListView.apply {
                visibility = View.VISIBLE
                setData(testData)
            }
        }
    }

}
