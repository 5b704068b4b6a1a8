/*
 * Declares empty TCD details roles that inherit all their behaviour from the shared calculator
 * contract.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface TCDDetailsContract {
    interface Model extends CalculatorContract.Model {
    }

    interface View extends CalculatorContract.View {
    }

    interface Presenter extends CalculatorContract.Presenter {
    }

}
