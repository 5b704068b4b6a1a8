/*
 * Holds two permission flags, both false until set.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class PermissionResultBeen(
    var asApplyPower: Boolean = false,
    var asDiagExpert: Boolean = false
)
