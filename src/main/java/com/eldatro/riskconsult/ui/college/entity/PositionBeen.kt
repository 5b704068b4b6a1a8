package com.eldatro.riskconsult.ui.college.entity

/**
 * 级别位置实体
 * [name]:级名称
 * [position]:位置否则为-1
 * [asClick]:可点击否则不可点击
 */
data class PositionBeen(
    var name: String = "",//级名称
    var position: Int = -1,//位置否则为-1
    var asClick: Boolean = false//可点击否则不可点击
) {
    /**
     * Appends ">" when last is true, e.g. name "A" gives "A>"; otherwise the bare name.
     */
    fun showStr(last: Boolean): String {
        return if (last) "$name>" else name
    }
}
