package com.eldatro.riskconsult.entity.commont

import com.eldatro.riskconsult.entity.base.BaseBeen

/**
 * 推荐专家
 */
data class ExpertRecommend(
    val refreshToken: Any? = Any(),
    val result: List<ExpertFounBeen> = arrayListOf(),
    val timestamp: Long = 0L
) : BaseBeen(10)
