/*
 * A search history entry whose updateTime defaults to its creation time in epoch milliseconds.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.dratetix.lib_common.entity.BaseSelectBean

data class SearchHistoryBeen(
        var content:String="",
        var updateTime:Long=System.currentTimeMillis()
):BaseSelectBean()
