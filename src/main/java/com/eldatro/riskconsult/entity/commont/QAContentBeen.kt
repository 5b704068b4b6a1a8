/*
 * Holds one consultation list item as a parcelable record whose constructor properties all have
 * defaults, so a partly filled payload still builds an instance. Its one derived value turns the
 * comma-joined url string into image entries on demand.
 */
package com.eldatro.riskconsult.entity.commont

import android.os.Parcelable
import android.text.TextUtils
import com.eldatro.riskconsult.entity.base.BaseListObject
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondReplayBeen
import kotlinx.android.parcel.Parcelize

/**
 * 健康咨询内容
 * answerNum //回答数量
 * department //科室
 * description //内容描述
 * headUrl //头像
 * hospitalName //医院
 * id //咨询文章id号
 * readNum //阅读数
 * technicalTitle //职称
 * title //标题
 * typeId //发布类型id
 * typeName //发布类型名称
 * url //多张图片url,拼接
 * userId //用户的id
 * userName //用户名
 */
@Parcelize
data class QAContentBeen(
        var answerNum: Int = 0,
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
        var asNoCollect: Boolean = true,
        var commentNum:Int = 0,
        var enableAnswer:Boolean = false,
        var nodeSize:Int = 0,
        var asInvitation:Boolean = false,
        var asExamine:Int = -1,
        var reason:String = "",
        var nodes:MutableList<RespondReplayBeen> = mutableListOf()
):BaseListObject(),Parcelable{
    /**
     * Has no backing field, so Parcelize skips it and each read builds a fresh list; changes to
     * that list never reach url.
     */
    val picUrls:MutableList<ImaBeen> get() {
        val list = mutableListOf<ImaBeen>()
        // Null or empty url returns an empty list.
        if (!TextUtils.isEmpty(url)){
            // For "a.jpg,b.jpg" this adds two ImaBeen entries in order; a trailing comma adds one
            // with empty text.
            url?.split(",")?.mapTo(list){ ImaBeen(it) }
        }
        return list
    }
}
