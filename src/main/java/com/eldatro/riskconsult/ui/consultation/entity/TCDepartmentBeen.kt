/*
 * Holds an admin flag and an untreated count kept as text, default "0".
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class TCDepartmentBeen(
    var asAdmin: Boolean = false,
    var untreatedNum: String = "0",
)
