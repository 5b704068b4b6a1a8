/*
 * Wraps a network response's message, code and typed result; a null or empty code reads as "0".
 */
package com.dratetix.lib_common.entity

import android.text.TextUtils

/**
 * 网络请求信息进行封装
 */
class BaseEntity<T> {
    var errMsg: String? = null
    var resCode: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            "0"
        } else {
            field
        }
    var result: T? = null
}
