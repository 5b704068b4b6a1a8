/*
 * Declares the MCA calculator's roles over the shared calculator contract: the model computes a
 * result and emits it to an observer, and the view displays it.
 */
package com.eldatro.riskconsult.ui.smalltools.mca;

import com.eldatro.riskconsult.entity.commont.MCAResultBeen;
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorMCAContract {

    interface Model extends CalculatorContract.Model {

        /**
         * Age arrives as separate week and day integers next to a float peak velocity.
         */
        void calculateMca(@NotNull Observer<MCAResultBeen> observer, int week,int day,float peakVelocity);

    }

    interface View extends CalculatorContract.View {

        void showMcaResult(@NotNull MCAResultBeen mcaResultBeen);
    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
