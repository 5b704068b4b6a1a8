/*
 * Binds the MCAPI details model role to the shared calculator model implementation.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class MCAPIDetailsModelImpl extends CalculatorModelImpl implements MCAPIDetailsContract.Model {
}
