/*
 * Carries query and paging values and flattens its non-null fields by reflection into an ordered
 * map of strings, in the same way as RqExpertBeen; size is a val, so it is fixed once the object
 * is built.
 */
package com.eldatro.riskconsult.entity.request

data class RqMechanismBeen(
        var adept: String? = null,
        var city: String? = null,
        var province: String? = null,
        var name: String? = null,
        var rank: String? = null,
        var current: Int = 1,
        val size: Int = 20
) {
    // Collects the non-null fields of this class and its superclass as string request parameters
    fun getMapParams(): Map<String,Any> {
        val superClass = this::class.java.superclass
        val declaredFields = this::class.java.declaredFields
        val superDeclaredFields = if (superClass != null) {
            superClass.declaredFields
        } else {
            null
        }
        if (declaredFields.isNullOrEmpty()) {
            return emptyMap()
        }
        // With defaults only, the map holds current="1" and size="20"; setting city adds a city
        // entry with that text.
        val map = LinkedHashMap<String,Any>()
        try {
            declaredFields.forEach {
                it?.let {
                    val field2 = it[this]
                    it.isAccessible = true
                    if (field2 == null) {

                    } else {
                        map[it.name] = field2.toString()
                    }
                }
            }
            superDeclaredFields?.forEach {
                it.isAccessible = true
                val field3 = it[this]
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
