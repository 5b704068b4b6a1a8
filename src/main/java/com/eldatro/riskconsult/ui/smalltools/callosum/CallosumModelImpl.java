/*
 * Final model that takes all of its behaviour from CalculatorModelImpl and declares no members of
 * its own.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class CallosumModelImpl extends CalculatorModelImpl implements CallosumContract.Model {
}
