/*
 * Holds a proof with an overall flag, an info text and a mutable list of input rows, each marked
 * as required or optional.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import java.util.ArrayList

/**
 * @describe 证明数据
 */
data class ProveInfoBeen(
        var asTure: Boolean = false,
        var info: String = "",
        var userInfoList: MutableList<UserInfo> = ArrayList()
){
    data class UserInfo(
            var asMust: Boolean = false,//该行信息是否必填
            var name: String = "",//该行信息复述
            var value: String = "")//该行信息输入值
}
