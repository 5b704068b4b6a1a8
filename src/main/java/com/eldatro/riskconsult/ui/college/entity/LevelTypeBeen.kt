/*
 * Adapts a named level with an id and a parent id to the picker item interface, keeping its own
 * selected flag.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.eldatro.riskconsult.widget.picker.entity.PickerItemIm

data class LevelTypeBeen(
        var name: String = "",//级名称
        var id: String = "0",//级Id
        var parentId: String = "0",//父级Id
        var selected: Boolean = false
): PickerItemIm {
    override fun getItemId(): String
        = id
    /**
     * The picker key is the parent id, so items with the same parent return the same key.
     */
    override fun getKey(): String
        = parentId
    override fun getTitle(): String
        = name

    override fun isSelect(): Boolean {
        return selected
    }

    /**
     * Stores the flag that the no-argument isSelect returns.
     */
    override fun isSelect(b: Boolean) {
        selected = b
    }
}
