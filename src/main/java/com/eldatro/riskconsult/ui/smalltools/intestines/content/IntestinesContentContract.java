/*
 * Declares empty model, view and presenter roles for intestines content, each adding nothing to
 * the shared calculator contract.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface IntestinesContentContract {

    interface Model extends CalculatorContract.Model {

    }

    interface View extends CalculatorContract.View {

    }

    interface Presenter extends CalculatorContract.Presenter {


    }
}
