package com.eldatro.riskconsult.ui.smalltools.edd;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for the due-date calculator; results reach the view as a ready-made string.
 */
public interface CalculatorEDDContract {
    interface Model extends CalculatorContract.Model {
        void loadDueDate(@NotNull Observer<String> o, @NotNull Date date);

        /**
         * Overload taking sstype to pick a variant; the two-argument form leaves it unspecified.
         */
        void loadDueDate(@NotNull Observer<String> o, @NotNull Date date, int sstype);
    }

    interface View extends CalculatorContract.View {
        void showResult(@NotNull String s);
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
