/*
 * Declares calculator-based roles in which the model interface is named Mode; CVPSDetailsModelImpl
 * implements it.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface CVPSDetailsContract {

    interface Mode extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {

    }
}
