package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper;

import android.content.Context;

import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen;
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares the calculation step for FGAFWEC data. calculate maps a params bean and an FGAFWECType
 * to a result bean. interpolate takes a start, an end and a fraction and returns a float.
 * getTypeName resolves a type's text through a Context.
 */
public interface CalculationActionIm {
    /**
     * May return null, so callers must check the result before use.
     */
    @Nullable
    FGAFWECResultBeen calculate(@NotNull FGAFWECParamsBeen fgafwecParamsBeen, @NotNull FGAFWECType fGAFWECType, boolean flag);

    float interpolate(float start, float end, float fraction);

    @NotNull
    String getTypeName(@NotNull Context context, @NotNull FGAFWECType FGAFWECType);

    final class DefaultImpls {
    }
}
