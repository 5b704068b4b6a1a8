/*
 * Declares Model, Presenter and View interfaces that add nothing beyond the CalculatorContract
 * roles each one extends.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface CallosumContract {

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {

    }
}
