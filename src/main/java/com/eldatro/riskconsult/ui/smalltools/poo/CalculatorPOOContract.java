package com.eldatro.riskconsult.ui.smalltools.poo;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;
import com.eldatro.riskconsult.utils.calendar.DateEntity;

import io.reactivex.Observer;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorPOOContract {
    /**
     * The start and end date lists are shown separately; clearPooDates resets both.
     */
    interface View extends CalculatorContract.View {
        void showPooStartDates(@NotNull List<DateEntity> entities);
        void clearPooDates();
        void showPooEndDates(@NotNull List<DateEntity> entities);
    }

    interface Model extends CalculatorContract.Model {
        void loadPooStartDates(@NotNull Observer<List<DateEntity>> observer, @NotNull Date date);
        void loadPooEndDates(@NotNull Observer<List<DateEntity>> observer, @NotNull Date date);
        /**
         * The result type is Object, so the observer must cast or ignore what it receives.
         */
        void calculatePooDates(@NotNull Observer<Object> observer,
                               @NotNull List<DateEntity> entities, @NotNull String date, int unit, int frequency);
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
