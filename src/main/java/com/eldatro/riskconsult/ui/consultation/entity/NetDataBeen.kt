/*
 * Describes a file by path and suffix, with a flag marking office files.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class NetDataBeen(
    var path: String = "",
    var suffix: String = "",
    var isOfficeFile: Boolean = false
)
