/*
 * Wraps a file path as a MultipleFileIm that always reports itself as local, with resource id 0.
 */
package com.eldatro.riskconsult.entity.request

import com.dratetix.lib_common.entity.MultipleFileIm

data class RqVoiceBeen(var path : String) : MultipleFileIm{
    override fun getMultiplePath(): String = path

    override fun isLocal(): Boolean = true

    override fun resId(): Int = 0
}
