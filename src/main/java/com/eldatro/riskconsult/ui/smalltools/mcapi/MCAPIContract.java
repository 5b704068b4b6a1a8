/*
 * Declares the MCAPI tool's roles over the shared calculator contract: the model turns a
 * UAPIParamsBeen into a PulseResultBeen emitted to an observer, and the view shows that result.
 * The presenter declares nothing extra.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface MCAPIContract {
    interface Model extends CalculatorContract.Model {
        void calculateMcApi(@NotNull Observer<PulseResultBeen> observer, @NotNull UAPIParamsBeen params);
    }

    interface View extends CalculatorContract.View {
        void showPulseResult(@NotNull PulseResultBeen pulseResultBeen);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
