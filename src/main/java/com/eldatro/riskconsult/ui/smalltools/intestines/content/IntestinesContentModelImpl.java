/*
 * Binds the intestines content model role to the shared calculator model implementation without
 * adding any behaviour.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class IntestinesContentModelImpl extends CalculatorModelImpl implements IntestinesContentContract.Model {


}
