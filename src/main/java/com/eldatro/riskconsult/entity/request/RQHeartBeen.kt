package com.eldatro.riskconsult.entity.request

import android.os.Build

import com.alibaba.sdk.android.push.impl.j

/**
 * Device fields default from Build when the object is created; pi reads the push service device id
 * at construction time.
 */
data class RQHeartBeen(
    var vc: String? = null, // versionCode
    var vn: String? = null, // versionName
    var sv: String? = "Android" + Build.VERSION.RELEASE, // SystemVersion
    var db: String? = Build.BRAND, // DeviceBrand
    var dm: String? = Build.MODEL, // DeviceModel
    var dt: Int =  1,
    // push service device id
    var pi: String? = j.b.deviceId
)
