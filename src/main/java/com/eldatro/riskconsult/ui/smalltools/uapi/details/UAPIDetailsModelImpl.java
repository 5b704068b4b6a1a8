/*
 * Declares no members, so all behaviour comes from CalculatorModelImpl.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class UAPIDetailsModelImpl extends CalculatorModelImpl implements UAPIDetailsContract.Model {

}
