/*
 * Panel kinds for the input area, with NONE meaning no panel.
 */
package com.eldatro.riskconsult.keybord;

public enum PanelType {
    INPUT_MOTHOD,VOICE,EXPRESSION,MORE,NONE
}
