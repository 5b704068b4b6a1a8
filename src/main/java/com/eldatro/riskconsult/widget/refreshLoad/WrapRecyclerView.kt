/*
 * A RecyclerView that always installs a WrapRecyclerAdapter, wrapping any plain adapter it
 * receives, so header and footer views can be added directly on the view.
 */
package com.eldatro.riskconsult.widget.refreshLoad

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

open class WrapRecyclerView : RecyclerView {
    /**
     * This is set only in setAdapter, so adding a header or footer before that throws.
     */
    lateinit var mWrapRecyclerAdapter: WrapRecyclerAdapter

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.recyclerViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun addHeaderView(view: View) {
        mWrapRecyclerAdapter.addHeaderView(view)
    }

    fun addFooterView(view: View) {
        mWrapRecyclerAdapter.addFooterView(view)
    }

    /**
     * A null adapter throws at the non-null assertion. Spans are applied here, so the layout
     * manager must be set first.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        this.mWrapRecyclerAdapter = if (adapter is WrapRecyclerAdapter)
            adapter
        else
            WrapRecyclerAdapter(adapter!! as Adapter<ViewHolder>)
        super.setAdapter(mWrapRecyclerAdapter)
        this.mWrapRecyclerAdapter.applySpanSizeLookup(this)
    }
}
