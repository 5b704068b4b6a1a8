/*
 * Exposes the NT tool parameters, which may be null, and a list of chart points that is annotated
 * as never null.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_;

import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams;
import com.eldatro.riskconsult.widget.brokenline.PointIm;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * describe：New NT参数 提供接口
 */
public interface NewNTParamsProvider {
    @Nullable NewNTParams getToolParams();
    @NotNull List<PointIm> getPoints();
}
