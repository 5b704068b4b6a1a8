/*
 * Reads and updates the isSelect flag on lists of BaseSelectBean items. It can return the first
 * selected item, return all selected items in list order, or set every flag at once.
 */
package com.dratetix.lib_common.utils

import com.dratetix.lib_common.entity.BaseSelectBean

object SelectHelper {

    /**
     * 获取已选择的
     */
    fun <T : BaseSelectBean> getFirstSelected(selectBeans: List<T>): T? {
        var select: T? = null
        if (selectBeans.isEmpty()) return select
        // Returns the earliest selected item, or null when the list is empty or nothing is
        // selected.
        for (item in selectBeans) {
            if (item.isSelect) {
                select = item
                break
            }
        }
        return select
    }
    /**
     * 获取已选择的
     */
    fun <T : BaseSelectBean> getSelectedList(selectBeans: List<T>): ArrayList<T> {
        val selectList = ArrayList<T>()
        if (selectBeans.isEmpty()) return selectList
        for (item in selectBeans) {
            if (item.isSelect) {
                selectList.add(item)
            }
        }
        return selectList
    }

    /**
     * 设置所有选择
     */
    fun setAllSelected(selectBeans: List<BaseSelectBean>, select: Boolean) {
        if (selectBeans.isEmpty()) return
        for (item in selectBeans) {
            // Mutates the items in place, so anyone holding the same objects sees the change.
            item.isSelect = select
        }
    }
}
