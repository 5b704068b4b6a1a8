/*
 * Binds each ESArcticleBeen in the shared list to one row showing cover, title, read count and
 * formatted time. Tapping a row opens RichTextActivity for that article, after translating the
 * article's own type number into the detail page's type code.
 */
package com.eldatro.riskconsult.ui.coronavirus.article

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen
import com.eldatro.riskconsult.ui.activity.RichTextActivity

class ESArcticleAdapter(context: Context, dataList:MutableList<ESArcticleBeen>) : CommonAdapter<ESArcticleBeen>(context,dataList){
    /**
     * Every position returns the same layout id, so all rows share the item_home layout.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_home

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        with(holder){
            // loadImage is passed the cover URL with its defaults (no circle, no placeholder, radius 6); only
            // this call loads the cover.
            getView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(been.coverUrl)
            setText(com.obrivex.riskconsult.R.id.tvTitle,been.title)
            // readNum is shown with a fixed text suffix appended, and customTime below must be
            // convertible by toLong before TimeUtils formats it.
            setText(com.obrivex.riskconsult.R.id.tvRead,"${been.readNum}人阅读")
            setText(com.obrivex.riskconsult.R.id.tvTime,TimeUtils.formatTime(been.customTime.toLong()))
            itemView.setOnClickListener {
                // Maps the article type to the type code expected by the detail page
                RichTextActivity.start(context,been.id,when(been.articleType){
                    1-> 1
                    2-> 2
                    3-> 3
                    4-> 4
                    // Types 5 and 7 swap, 14 to 17 become 10, 13, 11 and 12, and the other listed
                    // types pass through; so articleType 15 opens with code 13, and an unlisted
                    // type such as 10 sends 0.
                    5-> 7
                    6-> 6
                    7-> 5
                    8-> 8
                    9-> 9
                    14->10
                    15->13
                    16->11
                    17->12
                    18->18
                    else->0
                },been.paragraphType)
            }
        }
    }

}
