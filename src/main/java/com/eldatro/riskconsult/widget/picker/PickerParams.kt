/*
 * Holds settings for a picker dialog: a title, a height of 400dp converted with system display
 * density, the mCancelable and mOutSide flags, and an optional listener.
 */
package com.eldatro.riskconsult.widget.picker

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

data class PickerParams(
    val context: Context,
    var title: CharSequence = "",
    val height:Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, Resources.getSystem().displayMetrics).toInt(),
    var mCancelable:Boolean = true,
    var mOutSide:Boolean = true,
    var listener: PickerDialog.OnPickerListener? = null
)
