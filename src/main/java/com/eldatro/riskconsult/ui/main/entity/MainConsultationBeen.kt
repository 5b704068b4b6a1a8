/*
 * Wraps the consultations that fetchData passes to showUnfinishedConsultations, empty by default.
 */
package com.eldatro.riskconsult.ui.main.entity

import com.eldatro.riskconsult.entity.commont.NotOverConsultation

data class MainConsultationBeen(
    val dataList: MutableList<NotOverConsultation> = ArrayList()
)
