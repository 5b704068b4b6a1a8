/*
 * Holds one room's details as mutable properties that default to empty strings, false or zero,
 * including a list of ImageCoordinate entries and the bmWidth and bmHeight values.
 */
package com.eldatro.riskconsult.ui.online.entity

data class RoomDetailsBeen(
    var abb: String = "",
    var advert: String = "",
    var asMajor: Boolean = false,
    var id: String = "",
    var imageCoordinates: MutableList<ImageCoordinate> = mutableListOf(),
    var introduce: String = "",
    var link: String = "",
    var liveId: String = "",
    var logo: String = "",
    var name: String = "",
    var productImage: String = "",
    var showImage: String = "",
    var telNum: String = "",
    var weight: Int = 0,
    var bmWidth: Int = 0,
    var bmHeight: Int = 0
)
