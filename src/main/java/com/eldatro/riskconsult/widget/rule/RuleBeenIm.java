/*
 * The items RuleView draws implement this. The view reads their label, score and flags, and writes
 * their positions back.
 */
package com.eldatro.riskconsult.widget.rule;

import android.graphics.PointF;
import android.graphics.Region;

/**
 * One unit of {@link RuleView}: its label, its score (the bar height), whether it is the current
 * unit or lies in the future, and the hit region and bar-top point the view fills in while drawing.
 */
public interface RuleBeenIm {
    String getTopStr();

    int getRuleScore();

    boolean isCurrent();

    void setCurrent(boolean current);

    boolean isFuture();

    boolean judgeRegion(int x, int y);

    /**
     * RuleView updates the returned Region and PointF in place, so each call must return the same
     * instance.
     */
    Region getRegion();

    PointF getPoint();
}
