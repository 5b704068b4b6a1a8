/*
 * Extends the calculator contract with a pulse calculation. The Model takes a CallosumParamsBeen
 * and emits a PulseResultBeen to an Observer, and the View displays that non-null result.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.twodimensional;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface TwoDimensionalContract {

    interface Model extends CalculatorContract.Model {
        /**
         * Unlike the other submit calls here, the result reaches observer as a bare
         * PulseResultBeen with no BaseEntity wrapper.
         */
        void calculatePulse(@NotNull Observer<PulseResultBeen> observer, @NotNull CallosumParamsBeen params);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {
        void showPulseResult(@NotNull PulseResultBeen result);
    }
}
