/*
 * Groups Model, View and Presenter interfaces that add nothing to the shared calculator contracts
 * they each extend.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface UAPIDetailsContract {
    interface Model extends CalculatorContract.Model{

    }

    interface View extends CalculatorContract.View {

    }

    interface Presenter extends CalculatorContract.Presenter{

    }
}
