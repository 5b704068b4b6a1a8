package com.eldatro.riskconsult.ui.smalltools.fgafwec;

import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen;
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Supplies the current FGAFWECParamsBeen, a list of them and an FGAFWECType; per the annotations,
 * any of the three may be null.
 */
public interface ParamsProvider {
    @Nullable
    FGAFWECParamsBeen getToolParams();

    @Nullable
    List<FGAFWECParamsBeen> getParamsList();

    @Nullable
    FGAFWECType getType();

    /**
     * Empty nested class with no members.
     */
    final class DefaultImpls {
    }
}
