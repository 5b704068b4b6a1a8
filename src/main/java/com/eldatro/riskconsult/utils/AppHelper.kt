/*
 * Maps document type codes to internal codes and display labels, builds a device identifier from
 * build properties and validates registration input. getTypeLabel chains mapToInternalType into
 * getTypeNameForCode, so a raw type code resolves to a label in two steps. Both validators check
 * fields in a fixed order and return only the first failing message, or null when every check
 * passes.
 */
package com.eldatro.riskconsult.utils

import android.os.Build
import android.text.TextUtils
import com.eldatro.riskconsult.entity.request.RqRegister
import java.util.UUID

object AppHelper {
    /**
     * Most codes map to themselves, but 5 and 7 swap, and 14, 15, 16 and 17 become 10, 13, 11 and
     * 12. Any unlisted code becomes 0, which getTypeNameForCode maps to its 0 label rather than to
     * an empty string.
     */
    fun mapToInternalType(typeCode: Int): Int {
        return when (typeCode) {
            18 -> 18
            1 -> 1
            8 -> 8
            2 -> 2
            9 -> 9
            3 -> 3
            4 -> 4
            5 -> 7
            6 -> 6
            7 -> 5
            14 -> 10
            15 -> 13
            16 -> 11
            17 -> 12
            else -> 0
        }
    }

    /**
     * Codes without a branch, for example 14, return an empty string.
     */
    fun getTypeNameForCode(typeCode: Int): String {
        return when (typeCode) {
            1 -> "讲座课件"
            2 -> "指南共识"
            3 -> "病例分享"
            4 -> "示意图"
            5 -> "风险分类"
            6 -> "正常值"
            7 -> "健康教育"
            8 -> "FDA"
            9 -> "优生TV"
            10 -> "咨询要点"
            11 -> "妊娠疾病"
            12 -> "小测试"
            13 -> "用药咨询"
            0 -> "文献进展"
            18 -> "数据中心"
            else -> ""
        }
    }

    /**
     * Builds "35" followed by seven digits, each the length of a Build field mod 10, so a
     * 6-character BRAND contributes "6". Because the result depends only on these fields and the
     * serial, the same device yields the same UUID on every call.
     */
    fun getDeviceId(): String {
        val m_szDevIDShort = "35" +
                (Build.BOARD.length % 10) +
                (Build.BRAND.length % 10) +
                (Build.CPU_ABI.length % 10) +
                (Build.DEVICE.length % 10) +
                (Build.MANUFACTURER.length % 10) +
                (Build.MODEL.length % 10) +
                (Build.PRODUCT.length % 10)

        var serial: String? = null
        try {
            // Reads SERIAL by reflection. On any exception, the literal "serial" is used, so the
            // id still forms.
            serial = Build::class.java.getField("SERIAL").get(null).toString()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            serial = "serial"
        }
        // Each String.hashCode Int is widened to Long with its sign kept, and the two values form
        // the most and least significant halves of the UUID.
        return UUID(m_szDevIDShort.hashCode().toLong(), serial!!.hashCode().toLong()).toString()
    }

    fun validateRegister(register: RqRegister): String? {
        var tipMsg: String? = null

        if (TextUtils.isEmpty(register.loginName)) {
            tipMsg = "请输入电话号码！"
        } else if (register.code == null || register.code!!.length != 4) {
            tipMsg = "请输入正确验证码！"
        } else if (register.password.length < 6 || register.password.length > 32) {
            tipMsg = "密码长度不能短于6位且不能长于32位!"
        } else if (TextUtils.isEmpty(register.password2) || register.password != register.password2) {
            tipMsg = "两次密码不一致!"
        }

        return tipMsg
    }

    fun checkRegisterFields(phoneNumber: String, code: String, pwsd1: String, pwsd2: String): String? {
        var tipMsg: String? = null

        // A phone number passes only when it starts with "1" and is exactly 11 characters long.
        // Otherwise the other fields are not checked and only the phone message is returned.
        if (phoneNumber.startsWith("1") && phoneNumber.length == 11) {
            if (code.length != 4) {
                tipMsg = "请输入正确验证码！"
            } else if (pwsd1.length < 6 || pwsd1.length > 32) {
                tipMsg = "密码长度不能短于6位且不能长于32位!"
            } else if (TextUtils.isEmpty(pwsd1) || pwsd1 != pwsd2) {
                tipMsg = "两次密码不一致!"
            }
        } else {
            tipMsg = "请输入电话号码！"
        }

        return tipMsg
    }

    fun getTypeLabel(documentType: Int): String {
        val intType = mapToInternalType(documentType)
        return getTypeNameForCode(intType)
    }
}
