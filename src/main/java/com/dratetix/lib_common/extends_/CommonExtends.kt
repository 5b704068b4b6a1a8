package com.dratetix.lib_common.extends_

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 通用扩展 (views, sizes)
 */

/**
 * This number of dp in pixels (display density), e.g. 3.resToPx() is 9f at density 3.
 */
fun Number.resToPx(): Float = toFloat() * Resources.getSystem().displayMetrics.density

/**
 * This number of dp in pixels, same as resToPx: 15.dp2px() is 45f at density 3.
 */
fun Number.dp2px(): Float = resToPx()

/**
 * Limits the text to max characters; replaces other length filters and keeps the rest.
 */
fun EditText.setMaxLength(max: Int) {
    val others = filters.filterNot { it is InputFilter.LengthFilter }
    filters = (others + InputFilter.LengthFilter(max)).toTypedArray()
    val current = text
    if (current != null && current.length > max) {
        setText(current.subSequence(0, max))
        setSelection(max)
    }
}

/**
 * Hides the soft keyboard of this activity's focused view (or its window).
 */
fun Activity.hideSoftInput() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val token = (currentFocus ?: window.decorView).windowToken
    imm.hideSoftInputFromWindow(token, 0)
}
