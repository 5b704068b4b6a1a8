/*
 * Wraps one search history label's text in a selectable base bean.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class SearchHistoryLableBeen(

    var content:String = ""             //历史记录标签
):BaseSelectBean()
