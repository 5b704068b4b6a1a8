/*
 * File entry for the multiple-file interface: it reports its path and local flag, and its resource
 * id is always 0.
 */
package com.eldatro.riskconsult.entity.base

import com.dratetix.lib_common.entity.MultipleFileIm

//可以与网络数据结合的文件对象
data class LocalFileBeen(
    //文件路径
    var path: String = "",
    //判断是否是本地
    var isLocaled: Boolean = true
) : MultipleFileIm {
    override fun getMultiplePath() = path

    override fun isLocal()= isLocaled

    override fun resId() = 0
}
