package com.eldatro.riskconsult

import android.content.Context
import android.content.Intent
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.activity.TestWebActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

object ArticleHelper {

    fun openArticle(
        mContext: Context,
        id: String,
        extraType: Int,
        title: String,
        type: Int,
        pageFlag: Int = 1110,
        pageTag: String? = null
    ) {
        when (type) {
            0 -> RichTextActivity.start(mContext, id, 0, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            1 -> RichTextActivity.start(mContext, id, 1, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            2 -> RichTextActivity.start(mContext, id, 2, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            3 -> RichTextActivity.start(mContext, id, 3, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            4 -> RichTextActivity.start(mContext, id, 4, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            5 -> RichTextActivity.start(mContext, id, 7, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            6 -> RichTextActivity.start(mContext, id, 6, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            7 -> RichTextActivity.start(mContext, id, 5, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            8 -> RichTextActivity.start(mContext, id, 8, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            9 -> {
                val start = Intent(mContext, TVDetailsActivity::class.java)
                start.putExtra("id", id)
                mContext.startActivity(start)
            }
            14 -> RichTextActivity.start(mContext, id, 10, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            15 -> RichTextActivity.start(mContext, id, 13, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            16 -> RichTextActivity.start(mContext, id, 11, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            17 -> TestWebActivity.start(mContext, id, title)
            18 -> RichTextActivity.start(mContext, id, 18, extraType, pageFlag = pageFlag, mPageFlag = pageTag)
            else -> {
            }
        }
    }
}
