/*
 * Fixes the colours of RoundBackgroundColorSpan and shrinks the tag text.
 */
package com.eldatro.riskconsult.span

import android.graphics.Color
import android.graphics.Paint

/**
 * The "特邀" (invited expert) tag of the Q&A lists: white text on an orange rounded background,
 * a little smaller than the text around it.
 */
class QARoundBackgroundColorSpan : RoundBackgroundColorSpan(Color.parseColor("#FF9F2E"), Color.WHITE, 2f) {
    /**
     * Example: surrounding text of 40 px gives a tag of 30 px.
     */
    override fun tagTextSize(paint: Paint): Float = paint.textSize * 0.75f
}
