package com.eldatro.riskconsult.ui.smalltools.eye;

import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams;
import com.eldatro.riskconsult.widget.brokenline.PointIm;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies an EyeParams that may be null, and a list of PointIm points that, per its annotation,
 * is never null.
 */
public interface EyeParamsProvider {
    @Nullable
    EyeParams getEyeParams();

    @NotNull
    List<PointIm> getPoints();
}
