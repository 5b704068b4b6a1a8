package com.eldatro.riskconsult.ui.smalltools.eye.content;

/**
 * Single-method callback; implementers decide what performAction runs.
 */
public interface ContentAction {
    void performAction();
}
