/*
 * Final model that inherits everything from CalculatorModelImpl and declares no members of its
 * own.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class ContentModelImpl extends CalculatorModelImpl implements ContentContract.Model {
}
