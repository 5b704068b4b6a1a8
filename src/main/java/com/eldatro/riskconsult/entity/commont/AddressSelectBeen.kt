/*
 * Holds an address name and whether it is currently selected.
 */
package com.eldatro.riskconsult.entity.commont

data class AddressSelectBeen(
    var name: String = "",
    var isSelect: Boolean = false
)
