/*
 * Inflates each row from the layout id returned as its view type and hands binding to bindItem. A
 * context must be given. The row count follows data, so changes to that list need a notify call
 * before they show.
 */
package com.eldatro.riskconsult.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for items that bind themselves (the college comment lists). As in CommonAdapter, the
 * view type is the row's layout resource id.
 */
abstract class NewBaseAdapter<T>(val context: Context, val data: MutableList<T>) :
    RecyclerView.Adapter<NewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewViewHolder =
        NewViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: NewViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int = data.size

    abstract fun bindItem(holder: NewViewHolder, position: Int)
}
