/*
 * Wraps another RecyclerView adapter so header views come before its items and footer views after
 * them, in one position space. Each header or footer is stored under a key taken from shared
 * counters, and that key is also its view type, so onCreateViewHolder can find the view from the
 * type alone. Positions are shifted by the header count before they reach the wrapped adapter, and
 * its change notifications are shifted the same way. Grid and staggered layouts let headers and
 * footers fill the whole row.
 */
package com.eldatro.riskconsult.widget.refreshLoad

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class WrapRecyclerAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * SparseArray keeps its keys sorted, and the keys only grow, so keyAt(index) returns the views
     * in the order they were added.
     */
    private val headerViews = SparseArray<View>()
    private val footerViews = SparseArray<View>()

    init {
        // Changes the wrapped adapter announces reach the RecyclerView, shifted past the headers.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart + headerViews.size(), itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart + headerViews.size(), itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size())
        })
    }

    /**
     * A view that is already present is not added a second time, but the list is refreshed either
     * way. A new header gets the current counter value as its key.
     */
    fun addHeaderView(view: View) {
        if(headerViews.indexOfValue(view) < 0) {
            headerViews.put(nextHeaderKey, view)
            nextHeaderKey++
        }
        notifyDataSetChanged()
    }

    /**
     * Works like addHeaderView, using the footer counter.
     */
    fun addFooterView(view: View) {
        if(footerViews.indexOfValue(view) < 0) {
            footerViews.put(nextFooterKey, view)
            nextFooterKey++
        }
        notifyDataSetChanged()
    }

    // Headers and footers take the whole row in a grid
    fun applySpanSizeLookup(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object :GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    // Every other row takes one span, so each wrapped item fills a single cell.
                    return if (isHeaderPosition(position) || isFooterPosition(position)) {
                        layoutManager.spanCount
                    }else{
                        1
                    }
                }
            })
        }
    }

    /**
     * Positions from 0 up to the header count are headers; with 2 headers, these are positions 0
     * and 1.
     */
    private fun isHeaderPosition(position: Int): Boolean {
        return position < headerViews.size()
    }

    /**
     * Positions at or past the header count plus the wrapped item count are footers; with 2
     * headers and 5 items, footers start at position 7.
     */
    private fun isFooterPosition(position: Int): Boolean {
        return position >= headerViews.size() + adapter.itemCount
    }

    /**
     * Example: 5 items, 2 headers and 1 footer give 8 rows.
     */
    override fun getItemCount(): Int {
        return adapter.itemCount + headerViews.size() + footerViews.size()
    }

    /**
     * In that example, position 1 returns the second header's key, position 7 returns
     * footerViews.keyAt(0), and position 4 asks the wrapped adapter for the type of its item 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> {
                headerViews.keyAt(position)
            }
            isFooterPosition(position) -> {
                footerViews.keyAt(position - headerViews.size() - adapter.itemCount)
            }
            else -> adapter.getItemViewType(position - headerViews.size())
        }
    }

    /**
     * Header keys are checked first and footer keys second. Any other type goes to the wrapped
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val headerIndex = headerViews.indexOfKey(viewType)
        if (headerIndex >= 0) {
            val headerView = headerViews.get(viewType)
            return createHeaderFooterViewHolder(headerView)
        }
        val footerIndex = footerViews.indexOfKey(viewType)
        if (footerIndex >= 0) {
            val footerView = footerViews.get(viewType)
            return createHeaderFooterViewHolder(footerView)
        }
        return adapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * These holders only hold the given view, and nothing is ever bound to them.
     */
    private fun createHeaderFooterViewHolder(view: View): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Item rows are bound at their position minus the header count.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return
        }
        adapter.onBindViewHolder(holder, position - headerViews.size())
    }

    /**
     * Staggered layouts have no span lookup, so each header or footer is set to full span when its
     * holder is attached.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            if (isHeaderPosition(holder.layoutPosition) || isFooterPosition(holder.layoutPosition)) {
                layoutParams.setFullSpan(true)
            }
        }
    }

    companion object {

        /**
         * These counters live in the companion object, so every instance shares them and they keep
         * rising. Header keys start at 100 and footer keys at 200.
         */
        private var nextHeaderKey = 100
        private var nextFooterKey = 200
    }
}
