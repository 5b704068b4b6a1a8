/*
 * Returns a new empty RectF each time it is invoked, acting as a factory.
 */
package com.eldatro.riskconsult.widget.rule

import android.graphics.RectF

object RuleViewRegionRectF : () -> RectF {
    override fun invoke(): RectF = RectF()
}
