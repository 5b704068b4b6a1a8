package com.eldatro.riskconsult.ui.smalltools.calorie;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorCalorieContract {

    interface Model extends CalculatorContract.Model {
        /**
         * Short form taking only weight and height; the result is delivered as text.
         */
        void calculateCalorie(@NotNull Observer<String> observer, float weight, int height);

        /**
         * Detailed form adds age, activity level and trimester, all passed as plain integers.
         */
        void calculateCalorieWithDetails(@NotNull Observer<String> observer, float weight, int height, int age, int activityLevel, int trimester);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {
        void showCalorie(@NotNull String calorie);

        /**
         * Detailed output has its own view method, separate from showCalorie.
         */
        void showCalorieDetail(@NotNull String detail);
    }
}
