package com.eldatro.riskconsult.ui.smalltools.pulse.pi;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Groups the model, view and presenter roles of the PI calculator; each extends the shared
 * calculator contract rather than the base MVP one.
 */
public interface PIContract {
    interface Model extends CalculatorContract.Model {
        /**
         * Delivers the computed result through the observer; the point, the age, the measured
         * value and the formula type are passed in together.
         */
        void calculatePi(@NotNull Observer<PulseResultBeen> o, @NotNull RQPIPointBeen pointBeen, float age, float value, int type);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull PulseResultBeen mData);

        void setLoading(boolean isLoading);

        /**
         * The type travels with the list so the view can fill the chart of that formula.
         */
        void showPoints(@NotNull List<RQPIPointBeen> data, int type);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void submitParams(@NotNull RQPIPointBeen addParams, float age, float value, int piType);
    }

}
