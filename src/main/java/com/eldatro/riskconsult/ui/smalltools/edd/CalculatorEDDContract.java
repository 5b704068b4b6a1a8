/*
 * Declares MVP roles for a calculator whose model emits a String to an RxJava Observer, computed
 * from a Date with an optional day count. The view receives that String through showResult, and
 * the presenter adds nothing to CalculatorContract.Presenter.
 */
package com.eldatro.riskconsult.ui.smalltools.edd;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface CalculatorEDDContract {
    interface Model extends CalculatorContract.Model {
        void loadDueDate(@NotNull Observer<String> o, @NotNull Date date);

        /**
         * Overload taking the embryo's age in days at transplant; the two-argument form has none.
         */
        void loadDueDate(@NotNull Observer<String> o, @NotNull Date date, int transplantDays);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull String result);
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
