/*
 * Uses CalculatorModelImpl unchanged as the model for the healthy-weight contract, adding no
 * members of its own.
 */
package com.eldatro.riskconsult.ui.smalltools.bmi;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class CalculatorHealthyWeightModel extends CalculatorModelImpl implements CalculatorHealthyWeightContract.Model {

}
