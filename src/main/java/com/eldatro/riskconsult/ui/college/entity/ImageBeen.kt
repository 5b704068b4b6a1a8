/*
 * Wraps one path string so a single image can serve as both a picture item and a multiple-file
 * item.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.dratetix.lib_common.entity.MultipleFileIm

data class ImageBeen(
    var path: String = ""
) : PictureIm, MultipleFileIm {

    override fun getMultiplePath(): String {
        return path
    }

    override fun imagePath(): String {
        return path
    }

    /**
     * The resource id is always 0 and isLocal is always false, so path is the only value that
     * differs between instances.
     */
    override fun resId(): Int {
        return 0
    }
    override fun isLocal(): Boolean {
        return false
    }
}
