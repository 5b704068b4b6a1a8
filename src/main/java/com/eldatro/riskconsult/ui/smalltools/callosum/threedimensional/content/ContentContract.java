/*
 * Declares Model, Presenter and View interfaces that add nothing beyond the CalculatorContract
 * roles they each extend.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorContract;

public interface ContentContract {

    interface Model extends CalculatorContract.Model {

    }

    interface Presenter extends CalculatorContract.Presenter {

    }

    interface View extends CalculatorContract.View {

    }
}
