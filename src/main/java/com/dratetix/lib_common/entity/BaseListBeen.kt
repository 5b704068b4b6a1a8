/*
 * Holds one page of records with its paging counts.
 */
package com.dratetix.lib_common.entity

data class BaseListBeen<T>(
    var records: List<T> = ArrayList(),       //分页记录
    var total: Int = 0,       //总记录数
    var size: Int = 0, //分页大小
    var current: Int = 0,  //分页页码
    var pages: Int = 0  //分页总页数

){
    /**
     * For example, current 2 of 3 pages gives true, and current 3 gives false.
     */
    fun hasMore(): Boolean {
        return current < pages
    }


}
