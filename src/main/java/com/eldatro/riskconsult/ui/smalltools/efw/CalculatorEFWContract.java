/*
 * Declares model, view and presenter roles that add no methods, so each carries only what its
 * CalculatorContract role defines.
 */
package com.eldatro.riskconsult.ui.smalltools.efw;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface CalculatorEFWContract {
    interface Model extends CalculatorContract.Model {
    }

    interface View extends CalculatorContract.View {
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
