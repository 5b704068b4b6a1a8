/*
 * Pairs a center dialog with an integer level as one immutable value.
 */
package com.eldatro.riskconsult.ui.main

import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

data class DialogBeen(
    val dialog: BaseCenterDialog,
    val level: Int
)
