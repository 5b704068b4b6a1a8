/*
 * Holds one local file's path, name, times, sizes and selection flags as a parcelable item, and
 * exposes its path and local flag through MultipleFileIm. It sorts by modification time or by
 * name, depending on isData.
 */
package com.eldatro.riskconsult.ui.localfile.entity

import android.os.Parcelable
import com.dratetix.lib_common.entity.MultipleFileIm
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocalFileIm(
    var path: String = "",

    var name: String = "",

    var lastModifyTime: Long = 0,

    var isRead: Boolean = false,

    var fileSize: Long = 0,

    var isSelect: Boolean = false,

    var dataSize: String = "0",

    var dataDate: String = "0",

    var isData: Boolean = false,

    var isOfficeFile: Boolean = false,

    var localFile: Boolean = true,
) : MultipleFileIm, Comparable<LocalFileIm>, Parcelable {
    override fun resId(): Int = 0

    override fun getMultiplePath(): String = path

    override fun isLocal(): Boolean = localFile

    override fun compareTo(other: LocalFileIm): Int {
        // Only this item's isData picks the order; the other item's flag is ignored. Name order
        // uses case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
        return if (isData) {
            // When isData is set, files sort newest first; equal times return 0.
            other.lastModifyTime.compareTo(this.lastModifyTime)
        } else this.name.compareTo(other.name)
    }
}
