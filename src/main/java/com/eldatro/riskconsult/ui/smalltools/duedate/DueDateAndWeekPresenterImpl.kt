/*
 * Presenter for the due-date screen. It inherits its behaviour from CalculatorPresenterImpl and
 * supplies only the model.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class DueDateAndWeekPresenterImpl(view: DueDateAndWeekContract.View)
    : CalculatorPresenterImpl<DueDateAndWeekContract.View, DueDateAndWeekContract.Model>(view)
        , DueDateAndWeekContract.Presenter {
    /**
     * The model is created on first access rather than at construction.
     */
    override val model by lazy { DueDateAndWeekModelImpl() }
}
