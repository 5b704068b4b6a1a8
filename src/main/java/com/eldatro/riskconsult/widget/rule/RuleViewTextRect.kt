/*
 * Returns a new empty Rect each time it is invoked, acting as a factory.
 */
package com.eldatro.riskconsult.widget.rule

import android.graphics.Rect

object RuleViewTextRect : () -> Rect {
    override fun invoke(): Rect = Rect()
}
