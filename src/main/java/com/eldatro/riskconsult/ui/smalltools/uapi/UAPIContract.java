/*
 * Declares a calculator whose model turns one UAPIParamsBeen into a PulseResultBeen delivered
 * through an RxJava observer, and whose view displays that result. The presenter adds nothing
 * beyond the shared calculator presenter.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen;
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface UAPIContract {
    interface Model extends CalculatorContract.Model {
        void calculate(@NotNull Observer<PulseResultBeen> o, @NotNull UAPIParamsBeen params);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull PulseResultBeen mResult);
    }

    interface Presenter extends CalculatorContract.Presenter {
    }

}
