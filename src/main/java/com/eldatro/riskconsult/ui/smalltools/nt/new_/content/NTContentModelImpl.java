/*
 * Provides the NT content model entirely through behavior inherited from the shared calculator
 * model.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class NTContentModelImpl extends CalculatorModelImpl implements NTContentContract.Model { }
