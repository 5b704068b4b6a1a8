/*
 * Plain mutable holder for an apply title and a string id, both defaulting to empty.
 */
package com.eldatro.riskconsult.entity.commont

class NotOverConsultation(
    var applyTitle: String = "",
    var id: String = "",
)
