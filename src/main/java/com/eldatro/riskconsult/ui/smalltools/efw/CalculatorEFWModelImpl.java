/*
 * Model that inherits all behaviour from CalculatorModelImpl and adds nothing of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.efw;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class CalculatorEFWModelImpl extends CalculatorModelImpl implements CalculatorEFWContract.Model {
}
