/*
 * Fixed set of seven types, whose ordinals follow declaration order.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content;

public enum ThreeDimensionalType {
    CCL_C,
    CCL_II,
    CCL_OO,
    Rostrum_H,
    Genu_H,
    Body_H,
    Splenium_H
}
