/*
 * Ties the NT content screen to the shared calculator view, model and presenter without adding any
 * members.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface NTContentContract {
    interface View extends CalculatorContract.View { }

    interface Model extends CalculatorContract.Model { }

    interface Presenter extends CalculatorContract.Presenter { }
}
