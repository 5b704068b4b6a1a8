/*
 * Declares MVP roles for a calculation over seven numeric inputs that yields an
 * InfectedAllResultBeen. The model emits the bean to an RxJava Observer, and the view receives it
 * through showResult.
 */
package com.eldatro.riskconsult.ui.smalltools.infected;

import com.eldatro.riskconsult.entity.commont.InfectedAllResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorInfectedContract {
    interface Model extends CalculatorContract.Model {
        /**
         * All inputs are passed as raw numbers; tl, bf and cs are integer codes.
         */
        void infected(@NotNull Observer<InfectedAllResultBeen> o, int dcs, int tcs, float h, float hn, int tl, int bf, int cs);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull InfectedAllResultBeen bean);
    }

    interface Presenter extends CalculatorContract.Presenter {
        /**
         * Takes the same parameters, in the same order, as Model.infected minus the Observer.
         * Since dcs, tcs, tl, bf and cs are all int, swapped arguments still compile, so the order
         * must be kept by hand.
         */
        void calculate(int dcs, int tcs, float h, float hn, int tl, int bf, int cs);
    }
}
