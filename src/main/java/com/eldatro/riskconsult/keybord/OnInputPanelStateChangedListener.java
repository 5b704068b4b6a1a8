/*
 * One callback for each of the four panels the input area can show.
 */
package com.eldatro.riskconsult.keybord;

/**
 * 输入面板状态监听器
 */
public interface OnInputPanelStateChangedListener {
    void onShowMorePanel();
    void onShowExpressionPanel();
    void onShowInputMethodPanel();
    void onShowVoicePanel();
}
