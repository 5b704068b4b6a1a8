/*
 * Holds an id, a required drawable and a mutable title, and extends BaseSelectBean with false
 * passed to it.
 */
package com.eldatro.riskconsult.entity.commont

import android.graphics.drawable.Drawable
import com.dratetix.lib_common.entity.BaseSelectBean

data class NormalValueBeen(
    val id: Int = 0,
    val drawable: Drawable,
    var title: String = ""
) : BaseSelectBean(false)
