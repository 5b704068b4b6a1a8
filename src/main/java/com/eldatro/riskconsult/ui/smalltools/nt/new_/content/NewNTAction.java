/*
 * Defines a single action, clearing input, that callers can invoke on whatever implements it.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.content;

public interface  NewNTAction {
    void clearInput();
}
