/*
 * Holds one expert's profile data, such as name, hospital, department, location, rank and photo
 * URL. Unlike the hospital entry, it does not extend BaseSelectBean.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * Every field is a mutable var with a non-null default, so any field can be left out; showLine
 * alone defaults to true.
 */
data class ExpertBeen(
    var asSymposia: Int =0,
    var canAsk: Boolean =false,
    var city: String ="",
    var currentAsSymposia: Boolean =false,
    var department: String ="",
    var expertName: String ="",
    var expertRank: String ="",
    var gender: Int =0,
    var headPortraitUrl: String ="",
    var hosRank: String ="",
    var hospitalId: String ="",
    var hospitalName: String ="",
    var introduction: String ="",
    var province: String ="",
    var title: String ="",
    var userId: String ="",
    var weight: Int =0,
    var asNew :Int = 0,

    var showLine :Boolean =true,
)
