/*
 * Plain data holder for a showroom's adverts and companies; every field defaults to empty, false
 * or zero, so each class can be built without arguments.
 */
package com.eldatro.riskconsult.ui.online.entity

data class ShowroomBeen(
    var adverts: List<AD> = ArrayList(),
    var companys: List<Company> = ArrayList()
) {
    data class AD(
        var link: String = "",
        var url: String = ""
    )

    data class Company(
        var asMajor: Boolean = false,
        var id: String = "",
        var link: String = "",
        var logo: String = "",
        var name: String = "",
        var weight: Int = 0
    )
}
