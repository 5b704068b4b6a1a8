package com.eldatro.riskconsult.ui.qa.special.notrespond.entity

import android.text.TextUtils
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.ImaBeen

/*
 * 待应答
 * answerNum 回答数量
 * asAnonymous 是否匿名提问
 * createTime 创建时间
 * department 科室
 * description 问题内容
 * headUrl 头像地址
 * hospitalName 医院名称
 * id 询问id
 * readNum 浏览量
 * technicalTitle 职称
 * title 询问主题
 * typeId 类型Id
 * typeName 类型名称
 * url 图片地址
 * userId 用户id
 * userName 用户名称
 * asInvitation 是否已邀请
 * */

data class RespondBeen(
    var answerNum: Int = 0,
    var asAnonymous: Int = 0,
    var createTime: String = "",
    var department: String = "",
    var description: String = "",
    var headUrl: String = "",
    var hospitalName: String = "",
    var id: String = "",
    var readNum: Int = 0,
    var technicalTitle: String = "",
    var title: String = "",
    var typeId: String = "",
    var typeName: String = "",
    var url: String? = null,
    var userId: String = "",
    var userName: String = "",
    var asInvitation: Boolean = false,
    var nodes: MutableList<RespondReplayBeen> = mutableListOf()
){
    /**
     * Builds one ImaBeen per comma-separated entry of url; a null or empty url gives an empty
     * list. A new list is built on every call, so changes to it never reach url.
     */
    fun getPicUrls(): MutableList<ImaBeen>{
        val picUrls = mutableListOf<ImaBeen>()
        if(!TextUtils.isEmpty(url)){
            // Split keeps blank pieces: "a,,b" gives three entries, the middle one empty, and a
            // trailing comma adds an empty last entry.
            url?.split(",")?.forEach {
                picUrls.add(ImaBeen(it))
            }
        }
        // Logs the count on every call, even when it is zero.
        LogUtils.e("size->${picUrls.size}", "RespondBeen")
        return picUrls
    }
}
