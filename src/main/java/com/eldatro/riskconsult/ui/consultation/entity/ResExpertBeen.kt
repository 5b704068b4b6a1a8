/*
 * Holds one expert's profile and consultation status as a mutable data class: every property has a
 * default, so an instance can be built with any subset of fields, and callers change it in place
 * through the var properties.
 */
package com.eldatro.riskconsult.ui.consultation.entity

import com.dratetix.lib_common.entity.BaseSelectBean
import java.util.ArrayList

/**
 * Cost and visit count are strings defaulting to "0", so callers must parse them. Gender defaults
 * to 0, which is neither of the 1/2 codes. Each instance gets its own empty typeList, but copy()
 * shares the list reference. equals and hashCode compare only these constructor properties, not
 * state inherited from BaseSelectBean.
 */
data class ResExpertBeen(

    //擅长领域
    var adeptStr: String = "",

    //是否开通会诊协助专家
    var asInvitation: Boolean = false,

    //新增会诊人数
    var asNew: Int = 0,

    //累计参加会诊总人数
    var asSymposia: Int = 0,

    //	可触发会诊,true可触发,false不可触发
    var canAsk: Boolean = false,

    //地市code
    var city: String = "",

    //参与当前会诊,true当前会话参与,false当前会话不参与
    var currentAsSymposia: Boolean = false,

    //科室
    var department: String = "",

    //	会诊一次花费
    var diagnoseCost: String = "0",

    //	累计会诊人次
    var diagnoseTimes: String = "0",

    //专家id
    var expId: String = "",

    //專家姓名
    var expertName: String = "",

    //	专家等级代码
    var expertRank: String = "",

    //	性别:1男2女
    var gender: Int = 0,

    //	专家头像
    var headPortraitUrl: String = "",

    //医院等级
    var hosRank: String = "",

    //所在医院id
    var hospitalId: String = "",

    //	所在医院名称
    var hospitalName: String = "",

    //专家简介
    var introduction: String = "",

    //	省code
    var province: String = "",

    var symposiaAd: String = "",

    //职位
    var title: String = "",

    //用户ID
    var userId: String = "",

    //	权重
    var weight: Int = 0,

    //职位list
    var typeList: MutableList<String> = ArrayList()

) : BaseSelectBean()
