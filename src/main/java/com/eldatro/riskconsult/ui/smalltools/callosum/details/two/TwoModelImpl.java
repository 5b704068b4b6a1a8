/*
 * Final model that inherits everything from CalculatorModelImpl and adds no members of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.two;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class TwoModelImpl extends CalculatorModelImpl implements TwoContract.Model {
}
