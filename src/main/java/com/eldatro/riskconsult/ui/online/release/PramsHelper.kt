/*
 * Checks a live release request field by field and returns the message for the first failing
 * check, or null when every check passes.
 */
package com.eldatro.riskconsult.ui.online.release

import android.text.TextUtils
import com.eldatro.riskconsult.ui.online.entity.RQReleaseLiveBeen
import java.util.regex.Pattern

object PramsHelper{

    /**校验*/
    fun validate(been: RQReleaseLiveBeen): String? {
        return when {
            been.liveType == null -> "请选择直播类型"
            TextUtils.isEmpty(been.title) -> "请输入直播标题"
            TextUtils.isEmpty(been.startTime) -> "请选择直播时间"
            // tel must be exactly 11 digits starting with 1. For example, 12345678901 passes,
            // while 2345678901 and 1234 fail.
            been.tel == null
                    || Pattern.compile("^(1)[0-9]{10}$").matcher(been.tel!!).matches().not() -> "请输入正确联系方式"
            else -> null
        }
    }

}
