/*
 * Drives the article-update strip inside a given view. On construction it shows the view and sets
 * up the updateRcv RecyclerView as a horizontal list backed by ArticleUpDateAdapter. The adapter
 * and the controller share one list, and setData replaces that list's contents in place. A tap on
 * a card opens the article through ArticleHelper.
 */
package com.eldatro.riskconsult.ui.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.ArticleUpdateBeen

class ArticleUpdateController(private val mView: View) {
    private val mContext by lazy { mView.context!! }

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the
     * getArticleUpdateList function declared below.
     */
    @get:JvmName("lazyArticleUpdateList") private val articleUpdateList by lazy { mutableListOf<ArticleUpdateBeen>() }
    private val articleUpdateAdapter by lazy {
        // The adapter keeps a reference to this list, which is why setData changes the list's
        // contents rather than replacing it.
        ArticleUpDateAdapter(getContext(), articleUpdateList) {
            ArticleHelper.openArticle(getContext(), it.id,
                it.paragraphType, it.title, it.resType
            )
        }
    }

    init {
        mView.visibility = View.VISIBLE

        mView.findViewById<RecyclerView>(R.id.updateRcv).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mView.findViewById<RecyclerView>(R.id.updateRcv).adapter = articleUpdateAdapter
    }

    fun setData(data: MutableList<ArticleUpdateBeen>) {
        // Clearing and then adding keeps the list instance the adapter holds. The full
        // notifyDataSetChanged rebinds every card.
        articleUpdateList.clear()
        articleUpdateList.addAll(data)

        articleUpdateAdapter.notifyDataSetChanged()
    }

    fun getContext() = mContext

    /**
     * This returns the live list, so changes made through it do not show until the adapter is
     * notified.
     */
    fun getArticleUpdateList() = articleUpdateList
}
