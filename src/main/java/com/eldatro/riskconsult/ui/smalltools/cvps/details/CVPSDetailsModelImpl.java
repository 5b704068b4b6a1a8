/*
 * Final model that inherits everything from CalculatorModelImpl and adds no members of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class CVPSDetailsModelImpl extends CalculatorModelImpl implements CVPSDetailsContract.Mode {
}
