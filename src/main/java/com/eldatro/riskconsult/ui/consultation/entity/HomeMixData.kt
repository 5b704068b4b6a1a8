/*
 * Groups a banner list and coin data in one object; either may be null.
 */
package com.eldatro.riskconsult.ui.consultation.entity

class HomeMixData(
    var banner: List<ConsultationBannerBeen>? = null,
    val coinBeen: DiagCoinBeen?=null
)
