/*
 * Binds live chat messages into list rows. bindData picks a branch by the row's view type, and
 * bindMessage fills the avatar, name, text, admin badge and hospital label from a ChatMessageBeen.
 * Avatars load through Glide, and relative paths are completed with the app's image base URL. Each
 * visibility and selection state is set on every bind, so a recycled holder does not keep an
 * earlier message's state.
 */
package com.eldatro.riskconsult.ui.online.interactive

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.im.ChatMessageBeen

class LiveMessageAdapter(context: Context, dataList: List<ChatMessageBeen>) :
        CommonAdapter<ChatMessageBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.online_item_comment_owner -> {
                val tvContent = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent)
                // post defers the check until the TextView has been laid out, because lineCount is
                // only known after layout. Text on one line aligns right, and wrapped text aligns
                // left.
                tvContent.post {
                    if (tvContent.lineCount > 1)
                        tvContent.gravity = Gravity.LEFT
                    else
                        tvContent.gravity = Gravity.RIGHT
                }
                bindMessage(holder, dataList[position], position)
            }
            R.layout.online_item_comment -> {
                bindMessage(holder, dataList[position], position)
            }
        }
    }

    fun bindMessage(holder: ViewHolder, been: ChatMessageBeen, position: Int) {
        val ivHead = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead)
        var url = been.avt
        if (!url.startsWith("http"))
            url = YSZKApp.instance.getImageBaseUrl() + url
        Glide.with(ivHead)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivHead)

        val tvName = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvName)
        tvName.text = been.um

        val tvContent = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent)
        tvContent.text = been.msg
        val tvAdmin = holder.getView<TextView>(R.id.tvAdmin)
        if (been.am == "1") {//1管理员
            tvAdmin.visibility = View.VISIBLE
        } else {
            tvAdmin.visibility = View.GONE
        }
        // Selected only when me is exactly "1". Any other value clears a flag that a recycled
        // holder may still carry.
        tvContent.isSelected = been.me == "1"

        val tvHospital = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvHospital)
        // Admins never show a hospital. Other users show it only when hos is non-empty, though its
        // text is set in every case.
        if (been.am == "1") {//1管理员
            tvHospital.visibility = View.GONE
        } else {
            tvHospital.visibility = if (TextUtils.isEmpty(been.hos)) View.GONE else View.VISIBLE
        }
        tvHospital.text = been.hos
    }

    /**
     * Returns the plain comment layout for every position, and bindData compares this type against
     * layout ids.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.online_item_comment
    }
}
