package com.eldatro.riskconsult.ui.smalltools.eye.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

/**
 * Declares model, view and presenter roles that add no methods, so each carries only what its
 * CalculatorContract role defines.
 */
public interface EyeContentContract {
    interface Model extends CalculatorContract.Model {
    }

    interface View extends CalculatorContract.View {
    }

    interface Presenter extends CalculatorContract.Presenter {
    }
}
