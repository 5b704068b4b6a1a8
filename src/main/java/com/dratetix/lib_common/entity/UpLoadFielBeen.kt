/*
 * Describes one local file to upload and exposes its path through MultipleFileIm.
 */
package com.dratetix.lib_common.entity

data class UpLoadFielBeen(
    var imgPath: String = "", //文件本地路径
    var code: Int = 0, //自定义上传类型
    var tag: Int //用于上传成功后返回路径对应

) : MultipleFileIm {

    override fun getMultiplePath(): String {
        return imgPath
    }

    /**
     * This is always true, and resId is always 0.
     */
    override fun isLocal(): Boolean {
        return true
    }

    override fun resId(): Int {
        return 0
    }
}
