package com.eldatro.riskconsult.ui.smalltools.eye.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

/**
 * Model that inherits all behaviour from CalculatorModelImpl and adds nothing of its own.
 */
public final class EyeContentModelImpl extends CalculatorModelImpl implements EyeContentContract.Model {
}
