/*
 * Extends IPanel with hooks for the soft keyboard opening and closing, and with two listener
 * setters: one takes an OnInputPanelStateChangedListener, and one takes a nullable callback with
 * two PanelType and two Float arguments.
 */
package com.eldatro.riskconsult.keybord;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IInputPanel extends IPanel{
    void onSoftKeyboardOpened();

    void onSoftKeyboardClosed();

    void setOnInputStateChangedListener(@NotNull OnInputPanelStateChangedListener onInputStateChangedListener);
    void setOnLayoutAnimatorHandleListener(@Nullable Function4<? super PanelType,? super PanelType,? super Float,? super Float,
            Unit> onLayoutAnimatorHandleListener);
}
