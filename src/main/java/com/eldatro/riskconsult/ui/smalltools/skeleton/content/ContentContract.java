/*
 * Declares empty model, view and presenter roles that inherit everything from the shared
 * calculator contract.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface ContentContract {
    interface Model extends CalculatorContract.Model {
    }

    interface View extends CalculatorContract.View {
    }

    interface Presenter extends CalculatorContract.Presenter {
    }

}
