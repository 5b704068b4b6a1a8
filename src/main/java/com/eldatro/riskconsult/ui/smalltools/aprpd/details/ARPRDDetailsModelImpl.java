/*
 * Reuses CalculatorModelImpl unchanged as the model for the details contract, adding no members.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.details;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class ARPRDDetailsModelImpl extends CalculatorModelImpl implements ARPRDDetailsContract.Model {

}
