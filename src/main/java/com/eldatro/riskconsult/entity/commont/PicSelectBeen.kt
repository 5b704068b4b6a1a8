/*
 * Wraps a picture path as a MultipleFileIm that always reports itself as local.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.MultipleFileIm

data class PicSelectBeen(val pathStr: String) : MultipleFileIm {
    override fun getMultiplePath(): String {
        return pathStr
    }
    override fun isLocal(): Boolean {
        return true
    }
    /**
     * The resource id is always 0, so only pathStr identifies the picture.
     */
    override fun resId(): Int {
        return 0
    }
}
