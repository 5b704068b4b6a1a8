/*
 * Factory that builds the hide/show animator for a child view of a CoordinatorLayout; it must
 * never return null.
 */
package com.eldatro.riskconsult.behavior;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.jetbrains.annotations.NotNull;

public interface IBehavior {
    @NonNull
    @NotNull
    IBehaviorAnim createAnimator(@NotNull CoordinatorLayout coordinatorLayout, @NotNull View child);
}
