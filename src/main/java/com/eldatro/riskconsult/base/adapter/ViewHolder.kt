/*
 * Caches the row's views by id and throws for an id the layout lacks.
 */
package com.eldatro.riskconsult.base.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of CommonAdapter. Views looked up by id are cached, so a bind finds each view once.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Maps an id to its view; every entry is non-null, because a missing view throws before put is
     * reached.
     */
    private val views = SparseArray<View>()

    /** The view with this id in the row; throws if the row layout has none. */
    fun <T : View> findView(@IdRes id: Int): T {
        @Suppress("UNCHECKED_CAST")
        var view = views.get(id) as T?
        if (view == null) {
            view = itemView.findViewById(id)
                ?: throw IllegalArgumentException("No view with id ${itemView.resources.getResourceEntryName(id)} in this row")
            views.put(id, view)
        }
        return view
    }

    /**
     * Another name for findView, with the same throwing behaviour.
     */
    fun <T : View> getView(@IdRes id: Int): T = findView(id)

    /** Sets the text of the TextView with this id. */
    fun setText(@IdRes id: Int, text: CharSequence?): ViewHolder {
        // Throws for a missing id, unlike NewViewHolder.setText, which skips it; a null text
        // leaves the view empty.
        findView<TextView>(id).text = text
        return this
    }
}
