/*
 * Plain pair of a name and a path, both defaulting to empty strings.
 */
package com.eldatro.riskconsult.ui.consultation.entity

data class ConsultationSearchTitleBeen(
    val name: String = "",
    val path: String = ""
)
