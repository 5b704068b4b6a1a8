/*
 * Declares no members, so all behaviour comes from CalculatorModelImpl.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class UTAPIDetailsModelImpl extends CalculatorModelImpl implements UTAPIDetailsContract.Model {

}
