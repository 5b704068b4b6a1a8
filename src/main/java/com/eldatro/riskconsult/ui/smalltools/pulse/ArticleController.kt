/*
 * Fills the linearArticle container inside the given view with one inflated item row per article.
 * Each row shows the cover, title, read count and time, and tapping it opens that article. The
 * inflater and the Glide request options are created lazily once and shared by every call. setData
 * clears the container first, so each call replaces the rows instead of adding to them.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse

import android.content.res.Resources
import com.eldatro.riskconsult.base.mvp.loadImage
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class ArticleController(private val mView: View){
    private val inflaterLazy = lazy {
        LayoutInflater.from(mView.context)
    }
    /**
     * The 5dp corner radius is turned into pixels with the system display metrics, not the view's
     * own context.
     */
    private val optionsLazy = lazy {
        // 5dp rounded corners
        val bitmapTransform = RoundedCorners(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics).toInt()
        )
        RequestOptions().transform(bitmapTransform)
            .placeholder(R.mipmap.article_cover_default)
            .error(R.mipmap.article_cover_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    fun setData(dataList: List<SmallToolsArticleBeen>) = with(mView) {
        findViewById<LinearLayout>(R.id.linearArticle).removeAllViews()
        dataList.forEach {
            LogUtils.e("title->${it.title}","PIArticleController")
            // With no parent, the layout_ attributes on the item's root are not applied. addView
            // then gives the row the container's default layout params.
            val view = inflaterLazy.value.inflate(R.layout.item_home, null, false).apply {
                //图片
                val mShapedImageView = findViewById<ShapedImageView>(R.id.mShapedImageView)
                mShapedImageView.loadImage(it.coverUrl, placeholder = optionsLazy.value)
                //标题
                val tvTitle = findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = it.title
                //浏览数
                val tvRead = findViewById<TextView>(R.id.tvRead)
                tvRead.text = it.readStr()
                //时间
                val tvTime = findViewById<TextView>(R.id.tvTime)
                tvTime.text = it.timeStr()

                // The click parameter is ignored because `it` here still means the current article
                // from forEach. Each row's listener therefore keeps its own article's id, type,
                // title and resType.
                setOnClickListener { _ ->
                    ArticleHelper.openArticle(
                        mView.context,
                        it.id,
                        it.paragraphType,
                        it.title,
                        it.resType
                    )
                }
            }
            mView.findViewById<LinearLayout>(R.id.linearArticle).addView(view)
        }
    }
}
