/*
 * Declares the model, view and presenter roles for a calculator that turns a date string and a
 * cycle length into an EDCCalculatorBeen, each extending its CalculatorContract counterpart. The
 * model pushes that bean to an RxJava Observer.
 */
package com.eldatro.riskconsult.ui.smalltools.edc;

import com.eldatro.riskconsult.entity.commont.EDCCalculatorBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorEDCContract {
    interface Model extends CalculatorContract.Model {
        /**
         * Delivers the result through the given observer; cycleLength is the menstrual cycle in
         * days.
         */
        void edc(@NotNull Observer<EDCCalculatorBeen> o, @NotNull String date, int cycleLength);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull EDCCalculatorBeen b);
    }

    interface Presenter extends CalculatorContract.Presenter {
        /**
         * Takes the same date and cycleLength that Model.edc accepts; the bean edc emits has the
         * type that View.showResult takes.
         */
        void requestDueDate(@NotNull String date, int cycleLength);
    }
}
