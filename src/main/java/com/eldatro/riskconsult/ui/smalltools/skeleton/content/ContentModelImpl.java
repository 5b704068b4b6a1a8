/*
 * A content model that adds nothing to the shared calculator model.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.content;

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl;

public final class ContentModelImpl extends CalculatorModelImpl implements ContentContract.Model {
}
