/*
 * Holds region, province, city and isp as mutable strings, each defaulting to empty.
 */
package com.eldatro.riskconsult.entity.commont

data class LocationBeen(
    var region: String = "",
    var province: String = "",
    var city: String = "",
    var isp: String = ""
)
