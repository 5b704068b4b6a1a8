package com.eldatro.riskconsult.entity.request

import com.alibaba.sdk.android.push.impl.j

/**
 * pushId defaults to the value read from j.b.deviceId when the instance is built; versionCode and
 * versionName have no defaults.
 */
data class StartLogBo(
        var deviceType: Int = 1,//设备类型1 安卓系统，2 IOS 系统（必填）
        var versionCode: Int,//版本码（必填）
        var versionName: String,//版本名称
        var pushId: String = j.b.deviceId//阿里云推送设备码
)
