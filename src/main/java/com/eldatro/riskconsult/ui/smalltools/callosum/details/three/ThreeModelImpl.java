/*
 * Final model that inherits everything from CalculatorModelImpl and adds no members of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.three;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class ThreeModelImpl extends CalculatorModelImpl implements ThreeContract.Model {
}
