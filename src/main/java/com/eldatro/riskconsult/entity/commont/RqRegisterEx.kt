/*
 * Holds the profile fields sent when registering. Each field is nullable and defaults to null, so
 * callers fill in only the fields they have.
 */
package com.eldatro.riskconsult.entity.commont

/**
 * As a data class, equals, hashCode and copy cover all ten fields.
 */
data class RqRegisterEx(

    var credentialsUrl:String ?=null,                      //执业证图片
    var department: String ?= null,                        //科室
    var email:String ?=null,                               //邮箱
    var gender: String ?= null,                            //性别
    var headPortraitUrl: String ?= null,                   //头像
    var hospitalId: String ?= null,                        //医院id
    var hospitalName:String ?=null,                        //医院名称
    var realName: String ?= null,                          //姓名
    var title: String ?= null,                             //职称
    var remark:String ?=null                               //用户备注
)
