/*
 * Describes one node in a tree of categories: parentId and parentBeen link it to its parent, while
 * asChild, deep and isHead give its place in that tree. Through IPickerViewData it can also fill a
 * picker list.
 */
package com.eldatro.riskconsult.entity.commont

import com.contrarywind.interfaces.IPickerViewData
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen

data class MultipleTypeBeen(
        var id: String = "",
        var parentId: String = "",
        var asChild: Boolean = false,  //True 说明有子节点
        var deep: Int = 1,
        var icon: String = "",
        var paragraphType: Int = 0,
        var auditStatus: Int = 0,
        var coverUrl: String = "",
        var createTime: String = "",
        var readNum: Int = 0,
        var aliasName: String = "",
        var headPosition: Int = 0,
        var isHead: Boolean = false,//是否是一级分类
        var num: String = "",
        var isToDetails: Boolean = false,//是否跳转到详情界面
        var showDivider: Boolean = true,//是否是显示分割线
        var icons: MutableList<String> = mutableListOf(),
        var parentBeen: MultipleTypeBeen? = null
) : LableBaseSelectBeen(), IPickerViewData {
    /**
     * The picker shows the name field inherited from LableBaseSelectBeen as this entry's label.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
