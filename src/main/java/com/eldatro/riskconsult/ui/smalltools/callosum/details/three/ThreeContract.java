/*
 * Declares Model, Presenter and View interfaces that only extend the matching CalculatorContract
 * roles, so implementations need nothing extra.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.three;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface ThreeContract {

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {

    }
}
