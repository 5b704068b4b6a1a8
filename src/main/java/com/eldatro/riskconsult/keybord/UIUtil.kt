/*
 * Opens and closes the soft keyboard through InputMethodManager.
 */
package com.eldatro.riskconsult.keybord

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers.
 */
object UIUtil {

    /** Focuses [view] and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(context: Context, view: View?) {
        // A null view does nothing; the view takes focus first because the keyboard is shown for
        // the focused view.
        view ?: return
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the soft keyboard shown for [view], or for the activity's focused window when [view] is null. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // The token comes from the given view, then the activity's focused view, then its decor
        // view; a non-activity context with no view gives no token, so nothing happens.
        val token = view?.windowToken
            ?: (context as? Activity)?.currentFocus?.windowToken
            ?: (context as? Activity)?.window?.peekDecorView()?.windowToken
            ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }
}
