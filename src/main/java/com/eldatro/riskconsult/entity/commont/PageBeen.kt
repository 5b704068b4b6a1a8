/*
 * Carries one list item's state: level, order, page type and view type, with article and expert
 * lists starting empty.
 */
package com.eldatro.riskconsult.entity.commont

data class PageBeen(
    var model: String = "",//级别
    var order: Int = 0,//高危序号
    var type: Int = 0,//家庭或产检页面
    var viewType: Int = 0,//item类型
    var atcResult: MutableList<ArcticleBeen> = mutableListOf(),//文档内容集合
    var expResult: MutableList<ExpertBeen> = mutableListOf()//专家信息
)
