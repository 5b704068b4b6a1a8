/*
 * Holds one task's counters, coin reward, audit fields and remark text.
 */
package com.eldatro.riskconsult.entity.commont

import android.text.SpannableStringBuilder

/**
 * Every property has a default, so no-argument construction works; only sbRemark starts null.
 */
data class TaskBeen(
    var asComplete: Boolean = false,
    var createTime: String = "",
    var createUser: String = "0",
    var curTimes: Int = 0,
    var id: Int = 0,
    var maxTimes: Int = 0,
    var remark: String = "",
    var taskCoin: Int = 0,
    var taskType: Int = 0,
    var updateTime: String = "",
    var updateUser: String = "0",
    var weight: Int = 0,
    var name: String = "",
    var totalScore: String = "",
    var sbRemark: SpannableStringBuilder? = null
)
