/*
 * Supplies a non-null list of CallosumParamsBeen and one selected entry, which is annotated
 * nullable, so callers must handle null.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional;

import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CallosumParamsProviderIm {
    @Nullable
    CallosumParamsBeen getSelectedParams();

    @NotNull
    List<CallosumParamsBeen> getParamsList();
}
