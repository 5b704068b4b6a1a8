/*
 * The TCD details model adds nothing to the shared calculator model.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class TCDDetailsModelImpl extends CalculatorModelImpl implements TCDDetailsContract.Model {
}
