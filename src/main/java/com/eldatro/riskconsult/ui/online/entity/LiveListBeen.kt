/*
 * Holds one page of records of type T; the current page number starts at 1.
 */
package com.eldatro.riskconsult.ui.online.entity

class LiveListBeen<T> {

    var size :Int=0
    /**数据 */
    var records: MutableList<T> = mutableListOf()
    /**当前页数 */
    var current =1
}
