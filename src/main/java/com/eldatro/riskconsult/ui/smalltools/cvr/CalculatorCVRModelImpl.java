/*
 * Final model that inherits everything from CalculatorModelImpl and declares no members of its
 * own.
 */
package com.eldatro.riskconsult.ui.smalltools.cvr;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class CalculatorCVRModelImpl extends CalculatorModelImpl implements CalculatorCVRContract.Model {
}
