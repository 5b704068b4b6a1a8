/*
 * Shows full-size images in zoomable PhotoView rows, one per MultipleFileIm. A non-zero resId() is
 * set directly as a local drawable. Otherwise Glide loads multiplePath into the view, and when the
 * result is an animated GIF, the listener sets its loop count to 0 before it is displayed.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dratetix.lib_common.entity.MultipleFileIm
import com.luck.picture.lib.photoview.PhotoView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

/**
 * Description: 查看大图适配器
 */
class CheckBigPicAdapter(
    mContext: Context,
    dataList: MutableList<MultipleFileIm>
) : CommonAdapter<MultipleFileIm>(mContext, dataList) {

    private val requestOptions by lazy {
        RequestOptions().apply {
            diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        holder.findView<PhotoView>(R.id.mPhotoView).run {
            val resId = dataList[position].resId()
            // 0 stands for no resource here, since Android never assigns 0 to a real resource id.
            if (resId != 0){
                setImageResource(resId)
            }else{
                // Glide.with(view) ties the request to the lifecycle of the view's host, and
                // into(this) replaces any earlier request on the same recycled view.
                Glide.with(this)
                    .load(dataList[position].multiplePath)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false leaves failure handling to Glide's default behaviour.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Only GifDrawable results are changed; static images pass through as
                            // loaded.
                            if (resource is GifDrawable) {
                                resource.setLoopCount(0)
                            }
                            // false means the listener did not consume the resource, so Glide
                            // still sets it into the PhotoView.
                            return false
                        }
                    })
                    .into(this)
            }
        }
    }

    /**
     * Every page uses the same layout, whose resource id is also the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_check_big_pic
}
