/*
 * Declares View, Model and Presenter for the healthy-weight calculator. They inherit everything
 * from the calculator contract unchanged.
 */
package com.eldatro.riskconsult.ui.smalltools.bmi;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface CalculatorHealthyWeightContract {
    interface View extends CalculatorContract.View {

        public final static class DefaultImpls {

        }
    }

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
