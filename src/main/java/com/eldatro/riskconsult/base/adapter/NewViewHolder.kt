/*
 * Caches row views by id, so repeated binds do not call findViewById again.
 */
package com.eldatro.riskconsult.base.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of NewBaseAdapter. findView gives null for an id the row lacks, since one item
 * class binds several layouts; getView expects the view to be there.
 */
class NewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Maps an id to its view and is filled on the first lookup; only views that were found are
     * stored.
     */
    private val views = SparseArray<View>()

    fun <T : View> findView(@IdRes id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        var view = views.get(id) as T?
        if (view == null) {
            view = itemView.findViewById(id)
            // A missing id is not cached, so every findView for it searches the row again and
            // returns null.
            if (view != null) views.put(id, view)
        }
        return view
    }

    /**
     * The message names the id through getResourceEntryName, which itself throws when the id is
     * not a resource.
     */
    fun <T : View> getView(@IdRes id: Int): T =
        findView(id) ?: throw IllegalArgumentException("No view with id ${itemView.resources.getResourceEntryName(id)} in this row")

    /** Sets the text when the row has a TextView with this id. */
    fun setText(@IdRes id: Int, text: CharSequence?): NewViewHolder {
        findView<TextView>(id)?.text = text
        return this
    }
}
