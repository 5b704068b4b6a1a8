package com.eldatro.riskconsult.entity.commont

/**
 * 版本更新
 */
data class VersionBeen (
    /**版本更新说明*/
    var content:String = "",
    /**添加时间*/
    var createTime:String = "",
    /**创建人*/
    var createUser:String = "",
    /**平台类型*/
    var deviceType:Int = 1,
    /**下载地址*/
    var downloadUrl:String = "",
    /**编号*/
    var id:String = "",
    /**标题*/
    var title:String = "",
    /**更新时间*/
    var updateTime:String = "",
    /**版本号*/
    var version:Int = 1,
    /**版本名称*/
    var versionName:String = ""
)
