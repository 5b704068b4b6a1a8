/*
 * Animation handle for one view, with configurable duration and interpolator plus hide and show
 * actions.
 */
package com.eldatro.riskconsult.behavior;

import android.view.animation.Interpolator;

import org.jetbrains.annotations.NotNull;

public interface IBehaviorAnim {
    void setDuration(int duration);
    void setInterpolator(@NotNull Interpolator interpolator);
    void hide();
    void show();
}
