/*
 * Holds the filter and paging values of an expert query and flattens them by reflection into a map
 * of string parameters, leaving out any value that is null. Callers set the fields and then read
 * getMapParams.
 */
package com.eldatro.riskconsult.entity.request

import java.lang.reflect.Field

data class RqExpertBeen(
        var city: String? = null,
        var province: String? = null,
        var hospitalName: String? = null,
        var department: String? = null,
        var adeptIdList: String? = null,
        var title: String? = null,
        var expertName: String? = null,
        var asSymposia: Boolean? = null,
        var current: Int = 1,
        var asKey: Boolean = false,
        var asDiagnose: Int = 0,
        var size: Int = 20
) {
    // Collects the non-null fields of this class and its superclass as string request parameters
    fun getMapParams(): Map<String,Any> {
        val superClass = this::class.java.superclass
        var superDeclaredFields: Array<Field>? = null
        val declaredFields = this::class.java.declaredFields
        if (superClass != null) {
            superDeclaredFields = superClass.declaredFields
        }
        if (declaredFields.isNullOrEmpty()) {
            return emptyMap()
        }
        // LinkedHashMap keeps the order in which reflection returns the fields; with only defaults
        // set, the map holds current="1", asKey="false", asDiagnose="0" and size="20".
        val map = LinkedHashMap<String,Any>()
        try {
            declaredFields.forEach { field ->
                field?.let {
                    // The backing fields of the properties are private, so get would throw
                    // IllegalAccessException without this.
                    it.isAccessible = true
                    val field2 = it.get(this)
                    if (field2 == null) {
                    } else {
                        map[it.name] = field2.toString()
                    }
                }
            }

            superDeclaredFields?.forEach {
                it.isAccessible = true
                val field3 = it.get(this)
                if (field3 == null) {
                } else {
                    map[it.name] = field3.toString()
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e2: IllegalArgumentException) {
            e2.printStackTrace()
        }
        return map
    }
}
