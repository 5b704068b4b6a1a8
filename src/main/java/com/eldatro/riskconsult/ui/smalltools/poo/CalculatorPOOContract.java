/*
 * Contract for a calendar-based POO calculator. The model loads DateEntity lists for the month of
 * a given Date and for the following month. calculatePooDates then takes such a list together with
 * a date string, a cycle length and a period length.
 */
package com.eldatro.riskconsult.ui.smalltools.poo;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.utils.calendar.DateEntity;

import io.reactivex.Observer;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorPOOContract {
    /**
     * This month's and next month's dates are shown separately; refreshPooDates redraws both.
     */
    interface View extends CalculatorContract.View {
        void showNextMonthDates(@NotNull List<DateEntity> entities);
        void refreshPooDates();
        void showMonthDates(@NotNull List<DateEntity> entities);
    }

    interface Model extends CalculatorContract.Model {
        void loadMonthDates(@NotNull Observer<List<DateEntity>> observer, @NotNull Date date);
        void loadNextMonthDates(@NotNull Observer<List<DateEntity>> observer, @NotNull Date date);
        /**
         * The observer carries no typed result, and the view's refreshPooDates takes no arguments,
         * so a refresh only redraws the DateEntity lists the view already holds.
         */
        void calculatePooDates(@NotNull Observer<Object> observer,
                               @NotNull List<DateEntity> entities, @NotNull String date, int cycleLength, int periodLength);
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
