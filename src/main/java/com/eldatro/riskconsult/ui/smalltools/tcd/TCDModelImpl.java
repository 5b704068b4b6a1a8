/*
 * The TCD model adds nothing to the shared calculator model.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class TCDModelImpl extends CalculatorModelImpl implements TCDContract.Model {
}
