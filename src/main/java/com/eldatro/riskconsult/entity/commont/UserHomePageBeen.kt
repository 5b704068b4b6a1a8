/*
 * Holds one user's home page profile in a mutable data class: counts, identity and hospital
 * details, and flags for whether the viewer is this user and follows them. Every property has a
 * default, so it can be built with no arguments.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * Equality, hashCode and copy cover all sixteen properties. asUpdate is a String defaulting to
 * "1", unlike the Boolean flags.
 */
data class UserHomePageBeen(
    var asMyself: Boolean = false,                  //否为自己查看自己的用户
    var coin: Int = 0,                              //支付水币
    var department: String = "",                    //所属科室
    var expertId: String = "",                      //专家id
    var fansCount: Int = 0,                         //粉丝数量
    var focusTargetCount: Int = 0,                  //关注数
    var gender: Int = 0,                            //性别
    var headPortraitUrl: String = "",               //头像
    var invitationCode: String = "",                //邀请码
    var realName: String = "",                      //名称（真实姓名）
    var thumbCount: Int = 0,                        //获赞数量
    var title: String = "",                         //职称
    var hospitalName: String = "",                  //所属医院
    var introduction: String = "",                  //专家简介
    var asFocus: Boolean = false,                   //否关注（false未关注、true已关注）
    var asUpdate: String = "1"                      //否更新状态
)
