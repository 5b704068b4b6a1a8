/*
 * Holds one update's version data, texts, download address and integer flags, each with a default.
 */
package com.dratetix.lib_base_version.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateInfo(
    var asFuture: Int = 0,
    var content: String = "", //更新内容
    var downloadUrl: String = "", //下载地址
    var title: String = "", //标题
    var version: Int = 0, //版本号
    var versionName: String = "", //版本名称
    var asAutoInstall: Int = 0,
    var appName:String="示例应用",
    var asForce:Int=0,
    var updateTime:String="0",
):Parcelable
