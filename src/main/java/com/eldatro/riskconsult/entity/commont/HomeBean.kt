/*
 * Holds one home list entry. Only type, dataType and isTools are constructor properties, so the
 * generated equals, hashCode, copy and toString ignore every field declared in the body.
 */
package com.eldatro.riskconsult.entity.commont

import com.eldatro.riskconsult.entity.base.BaseListObject

data class HomeBean(
    var type:Int = 1,
    var dataType:Int = 0,
    var isTools:Boolean = false
):BaseListObject() {
    var asDone:Boolean = false
    var auditStatus:Int = 0
    var imgRes: Int = 0
    var isNew:Boolean = false
    var paragraphType:Int = 0
    var readNum:Int = 0
    var coverUrl: String = ""
    /**
     * Defaults to "-1", not to an empty string.
     */
    var id:String = "-1"
    var title:String = ""
    var department:String = ""
    var hospitalName:String = ""
    var expertName:String = ""
}
