/*
 * Base panel contract: a reset hook and the panel's height as an int.
 */
package com.eldatro.riskconsult.keybord;

public interface IPanel {
    void reset();

    int getPanelHeight();
}
