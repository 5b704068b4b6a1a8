/*
 * Holds expert search filters and paging values, and turns them into a name-to-string map by
 * reflection. Null filters are left out of the map, so only the criteria that are set appear,
 * while current and size always have values (page 1 and 20 by default).
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class RQExpertBeen(
    // 城市
    var city: String? = null,
    // 省份
    var province: String? = null,
    // 医院
    var hospitalName: String? = null,
    // 擅长方向
    var adeptIdList: String? = null,
    // 专家职称
    var title: String? = null,
    // 专家姓名
    var expertName: String? = null,
    // 页码
    var current: Int = 1,
    var asDiagnose: Int = 1,
    // 每页数量
    var size: Int = 20
){
    fun getMapParams(): Map<String, Any> {
        val me = this.javaClass
        val pa = me.superclass
        val fieldsM = me.declaredFields
        // Superclass fields go in after this class's own, so a repeated name keeps its first place
        // in the map but takes the superclass value.
        val fieldsP = pa?.declaredFields
        if (fieldsM.isEmpty()) {
            return emptyMap()
        }
        // LinkedHashMap keeps entries in the order the fields are read.
        val result: MutableMap<String, Any> = LinkedHashMap()
        try {
            for (field in fieldsM) {
                val obj = field[this]
                field.isAccessible = true
                if (obj != null) {
                    val name = field.name
                    // Every value becomes text, so size 20 is stored as "20".
                    val value = obj.toString()
                    result[name] = value
                }
            }
            if(fieldsP!=null){
                for (field in fieldsP) {
                    field.isAccessible = true
                    val obj = field[this]
                    if (obj != null) {
                        val name = field.name
                        val value = obj.toString()
                        result[name] = value
                    }
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return result
    }
}
