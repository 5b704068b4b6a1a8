/*
 * Builds and shows an onboarding guide that highlights one target view. buildGuide configures a
 * GuideBuilder with fixed alpha, corner, padding and touch settings, attaches the caller's
 * visibility listener and adds a SimpleComponent with the hint text. showGuide creates the guide
 * from that builder, turns off its window location check and shows it in the given activity.
 */
package com.eldatro.riskconsult.utils

import android.app.Activity
import android.view.View
import com.eldatro.riskconsult.widget.guideview.GuideBuilder
import com.eldatro.riskconsult.widget.guideview.SimpleComponent

object GuideUtils {
    fun buildGuide(
        targetView: View,
        listener: GuideBuilder.OnVisibilityChangedListener,
        guideHint: String
    ): GuideBuilder {
        val builder: GuideBuilder
        builder = GuideBuilder();
        builder.setTargetView(targetView)
            .setAlpha(150)
            .setHighTargetCorner(20)
            .setHighTargetPadding(10)
            .setOverlayTarget(false)
            .setOutsideTouchable(false);

        // visibility callback of the guide
        builder.setOnVisibilityChangedListener(listener)
        builder.addComponent(SimpleComponent(guideHint))
        return builder
    }

    fun showGuide(
        targetView: View,
        listener: GuideBuilder.OnVisibilityChangedListener,
        activity: Activity,
        guideHint: String
    ) {
        val guide = buildGuide(targetView, listener, guideHint).createGuide()
        guide.setShouldCheckLocInWindow(false)
        guide.show(activity)
    }

}
