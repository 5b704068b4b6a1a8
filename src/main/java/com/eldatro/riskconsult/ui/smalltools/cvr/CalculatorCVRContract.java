/*
 * Declares Model, Presenter and View interfaces that only extend the matching CalculatorContract
 * roles.
 */
package com.eldatro.riskconsult.ui.smalltools.cvr;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface CalculatorCVRContract {

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {

    }
}
