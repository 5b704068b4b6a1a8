/*
 * Shows one round thumbnail per image under the big-picture viewer and enlarges the thumbnail at
 * currentPosition. A tap stores the tapped index in currentPosition, whose setter refreshes the
 * whole list so the old and new items resize. The tap then reports the index through onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.DensityUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

/*查看大图底部 轮播图指示器*/
class CheckBigPictureIndicatorAdapter(
    context: Context,
    dataList: MutableList<MultipleFileIm>,
    val onItemClick: (Int) -> Unit
) :
    CommonAdapter<MultipleFileIm>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        val mShapedImageView = holder.findView<ShapedImageView>(R.id.mShapedImageView)
        Glide.with(mShapedImageView)
            .asBitmap()
            .load(bean.multiplePath)
            .apply(options)
            .into(mShapedImageView)
        // Both branches set the size because holders are reused, and a holder that was enlarged
        // would otherwise keep its size. If the normal size is 90px, the current item gets (90 *
        // 1.15).toInt() = 103px.
        if (position == currentPosition) {
            val layoutParams = mShapedImageView.layoutParams
            layoutParams.height = (getNormalSize() * 1.15).toInt()
            layoutParams.width = (getNormalSize() * 1.15).toInt()
            mShapedImageView.layoutParams = layoutParams
        } else {
            val layoutParams = mShapedImageView.layoutParams
            layoutParams.height = getNormalSize()
            layoutParams.width = getNormalSize()
            mShapedImageView.layoutParams = layoutParams
        }
        holder.itemView.setOnClickListener {
            currentPosition = position
            onItemClick(position)
        }
    }

    /**
     * Starts at 0, so the first thumbnail is enlarged until it is changed. Any assignment redraws
     * every row, even when the value is unchanged.
     */
    var currentPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val options: RequestOptions by lazy { RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL) }
    private val normalValue by lazy {
        DensityUtil.dp2px(30f).toInt()
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_check_big_picture_indicator

    fun getNormalSize():Int{
        return normalValue
    }
}
