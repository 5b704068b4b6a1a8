/*
 * Adapts a path string and a resource id to the MultipleFileIm interface.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.MultipleFileIm

data class ImaBeen(
    var pathStr: String,
    var resId: Int = 0
): MultipleFileIm {

    override fun resId(): Int {
        return resId
    }

    /**
     * Hard-coded false, so every instance reports as non-local whatever pathStr holds.
     */
    override fun isLocal(): Boolean {
        return false
    }

    override fun getMultiplePath(): String {
        return pathStr
    }
}
