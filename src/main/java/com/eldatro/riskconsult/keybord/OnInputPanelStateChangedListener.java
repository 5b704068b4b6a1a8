package com.eldatro.riskconsult.keybord;

/**
 * 输入面板状态监听器
 */
public interface OnInputPanelStateChangedListener {
    void onPanelShown();
    void onPanelHidden();
    void onPanelSwitched();
    /**
     * Separate from onPanelHidden, so keyboard closing is reported on its own.
     */
    void onKeyboardClosed();
}
