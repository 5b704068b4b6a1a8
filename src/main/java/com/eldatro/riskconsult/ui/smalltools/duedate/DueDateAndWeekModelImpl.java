/*
 * Final model that inherits everything from CalculatorModelImpl and adds no members of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.duedate;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class DueDateAndWeekModelImpl extends CalculatorModelImpl implements DueDateAndWeekContract.Model {
}
