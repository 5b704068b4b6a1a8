/*
 * Describes one selectable file or image entry, with its path, HTML content and flags. Parcelize
 * builds its Parcel code, and the MultipleFileIm overrides hand sourcePath and localThis to the
 * shared file interface.
 */
package com.eldatro.riskconsult.ui.online.entity

import android.os.Parcel
import android.os.Parcelable

import com.dratetix.lib_common.entity.BaseSelectBean
import com.dratetix.lib_common.entity.MultipleFileIm

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only these constructor properties, so any state inherited from BaseSelectBean
 * is not carried through a Parcel.
 */
@Parcelize
data class LocalFileBeen(
    var id:String = "", //文件id
    var fileName:String = "", //文件名称
    var sourcePath:String = "", //本地文件路径/图片路径
    var type: Int = -1,
    var htmlStr:String = "", //html内容
    var canDelete:Boolean = true, //是否可以删除
    var localThis:Boolean = true, //是否是本地的
) : BaseSelectBean(), Parcelable, MultipleFileIm {

    override fun getMultiplePath(): String {
        return sourcePath
    }

    override fun isLocal(): Boolean {
        return localThis
    }

    /**
     * Always returns 0, whatever the fields hold.
     */
    override fun resId(): Int {
        return 0
    }
}
