/*
 * Extends the calculator contract with one request-response pair: the model sends a
 * UTAPIResultBeen and reports a PulseResultBeen to an Observer.
 */
package com.eldatro.riskconsult.ui.smalltools.uta;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIResultBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface UTAPIContract {
    interface Model extends CalculatorContract.Model{
        /**
         * The observer gets PulseResultBeen itself, not a BaseEntity wrapper, matching the type
         * showPulseResult takes.
         */
        void requestPulseResult(@NotNull Observer<PulseResultBeen> observer, @NotNull UTAPIResultBeen rqData);
    }

    interface View extends CalculatorContract.View {
        void showPulseResult(@NotNull PulseResultBeen result);
    }

    interface Presenter extends CalculatorContract.Presenter{

    }
}
