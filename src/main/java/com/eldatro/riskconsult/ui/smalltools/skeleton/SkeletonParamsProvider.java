/*
 * Supplies a list of skeleton parameter sets that is never null, plus one tool parameter set that
 * may be null.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton;

import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SkeletonParamsProvider {
    @NotNull
    List<SkeletonParams> getParamsList();

    @Nullable
    SkeletonParams getToolParams();
}
