/*
 * Declares the insulin calculator's model, view and presenter roles, each extending the shared
 * calculator contract, with weight and insulin as the only inputs.
 */
package com.eldatro.riskconsult.ui.smalltools.insulin;

import com.eldatro.riskconsult.entity.commont.InsulinResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorInsulinContract {

    interface Model extends CalculatorContract.Model {

        /**
         * The result is not returned; it is delivered later through the RxJava observer, which the
         * view then shows.
         */
        void calculateInsulin(@NotNull Observer<InsulinResultBeen> observer, float weight, float insulin);

    }

    interface View extends CalculatorContract.View {

        void showInsulinResult(@NotNull InsulinResultBeen insulinResultBeen);
    }

    interface Presenter extends CalculatorContract.Presenter {
        void calculate(float weight, float insulin);
    }
}
