/*
 * Supplies intestines parameters that may be null, together with a list of chart points that is
 * never null, so callers need to null-check only the parameters.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines;

import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams;
import com.eldatro.riskconsult.widget.brokenline.PointIm;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IntestinesParamsProvider {
    @Nullable
    IntestinesParams getToolParams();
    @NotNull
    List<PointIm> getPoints();
}
