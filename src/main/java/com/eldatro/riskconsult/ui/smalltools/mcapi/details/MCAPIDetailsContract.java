/*
 * Declares model, view and presenter roles for MCAPI details that add nothing beyond the shared
 * calculator contract.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface MCAPIDetailsContract {
    interface Model extends CalculatorContract.Model {

    }

    interface View extends CalculatorContract.View {
    }

    interface Presenter extends CalculatorContract.Presenter {

    }
}
