/*
 * Holds express address, location, phone and user name strings plus an oid, each mutable and empty
 * by default.
 */
package com.eldatro.riskconsult.entity.commont

data class ShopAddressInfoBeen(
    var expressAddress: String = "",
    var expressCity: String = "",
    var expressCountry: String = "",
    var expressProvince: String = "",
    var expressRoad: String = "",
    var expressTel: String = "",
    var expressUserName: String = "",
    var oid: String = ""
)
