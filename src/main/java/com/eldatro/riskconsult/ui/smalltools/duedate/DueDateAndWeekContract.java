/*
 * Declares Model, Presenter and View interfaces that only extend the matching CalculatorContract
 * roles, adding no methods.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface DueDateAndWeekContract {

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {

    }
}
