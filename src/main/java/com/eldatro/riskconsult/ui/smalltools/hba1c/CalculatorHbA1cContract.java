/*
 * Declares MVP roles for a calculator that turns one float into an HbA1cResultBeen. The model
 * emits that bean to an RxJava Observer, and the view shows it through showResult.
 */
package com.eldatro.riskconsult.ui.smalltools.hba1c;

import com.eldatro.riskconsult.entity.commont.HbA1cResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorHbA1cContract {
    interface Model extends CalculatorContract.Model {
        /**
         * hba1c is the measured input value that the model converts into the result bean.
         */
        void hba1c(@NotNull Observer<HbA1cResultBeen> observer, float hba1c);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull HbA1cResultBeen bean);
    }

    interface Presenter extends CalculatorContract.Presenter {
        /**
         * Takes the same float that Model.hba1c accepts.
         */
        void calculate(float hba1c);
    }
}
