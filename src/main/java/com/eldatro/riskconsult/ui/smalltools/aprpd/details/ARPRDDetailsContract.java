/*
 * Declares View, Model and Presenter for the APRPD details screen. They inherit everything from
 * the calculator contract and add no methods of their own.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface ARPRDDetailsContract {
    interface View extends CalculatorContract.View {


        public final static class DefaultImpls {

        }
    }

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
