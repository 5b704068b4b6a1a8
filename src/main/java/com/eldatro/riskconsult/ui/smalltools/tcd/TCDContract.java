/*
 * Declares empty TCD model, view and presenter roles that reuse the shared calculator contract
 * unchanged.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface TCDContract {
    interface Model extends CalculatorContract.Model {
    }

    interface View extends CalculatorContract.View {

    }

    interface Presenter extends CalculatorContract.Presenter {
    }

}
