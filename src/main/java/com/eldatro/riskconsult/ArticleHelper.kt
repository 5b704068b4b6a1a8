/*
 * Turns an article id and its content type into the screen that shows it, and hands a tool id to a
 * calculator presenter to fetch recommended articles. openArticle is the single dispatch point: it
 * picks an activity from type and passes extraType, pageFlag and pageTag through unchanged.
 */
package com.eldatro.riskconsult

import android.content.Context
import android.content.Intent
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.activity.TestWebActivity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

object ArticleHelper {

    /** Asks the tool's presenter for the articles recommended for tool id; they arrive in its view's showArticles. */
    fun getArticles(id: String, presenter: CalculatorContract.Presenter) = presenter.loadArticles(id)

    /**
     * title is read only by the type 17 branch. pageFlag defaults to 1110 and is sent as from, and
     * pageTag as aspectTypeId, to every RichTextActivity page.
     */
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
            0 -> RichTextActivity.start(mContext, id, 0, extraType, from = pageFlag, aspectTypeId = pageTag)
            1 -> RichTextActivity.start(mContext, id, 1, extraType, from = pageFlag, aspectTypeId = pageTag)
            2 -> RichTextActivity.start(mContext, id, 2, extraType, from = pageFlag, aspectTypeId = pageTag)
            3 -> RichTextActivity.start(mContext, id, 3, extraType, from = pageFlag, aspectTypeId = pageTag)
            4 -> RichTextActivity.start(mContext, id, 4, extraType, from = pageFlag, aspectTypeId = pageTag)
            // Types 5 and 7 swap. For example, type 5 opens RichTextActivity with page type 7, and
            // type 7 opens it with page type 5.
            5 -> RichTextActivity.start(mContext, id, 7, extraType, from = pageFlag, aspectTypeId = pageTag)
            6 -> RichTextActivity.start(mContext, id, 6, extraType, from = pageFlag, aspectTypeId = pageTag)
            7 -> RichTextActivity.start(mContext, id, 5, extraType, from = pageFlag, aspectTypeId = pageTag)
            8 -> RichTextActivity.start(mContext, id, 8, extraType, from = pageFlag, aspectTypeId = pageTag)
            // Type 9 opens TVDetailsActivity with only the "id" extra, so extraType, pageFlag and
            // pageTag are dropped.
            9 -> {
                val intent = Intent(mContext, TVDetailsActivity::class.java)
                intent.putExtra("id", id)
                mContext.startActivity(intent)
            }
            // Types 14, 15 and 16 map to page types 10, 13 and 11.
            14 -> RichTextActivity.start(mContext, id, 10, extraType, from = pageFlag, aspectTypeId = pageTag)
            15 -> RichTextActivity.start(mContext, id, 13, extraType, from = pageFlag, aspectTypeId = pageTag)
            16 -> RichTextActivity.start(mContext, id, 11, extraType, from = pageFlag, aspectTypeId = pageTag)
            // Type 17 is the only branch that uses title, passing it with id to TestWebActivity.
            17 -> TestWebActivity.start(mContext, id, title)
            // Any type not listed, such as 10 to 13 or a negative value, falls through and opens
            // nothing.
            18 -> RichTextActivity.start(mContext, id, 18, extraType, from = pageFlag, aspectTypeId = pageTag)
            else -> {
            }
        }
    }
}
