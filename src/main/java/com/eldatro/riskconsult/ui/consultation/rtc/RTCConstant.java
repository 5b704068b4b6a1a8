/*
 * Declares an empty final class that only its own static initializer instantiates, once, when the
 * class is initialized.
 */
package com.eldatro.riskconsult.ui.consultation.rtc;

public final class RTCConstant {

    static {
        new RTCConstant();
    }

    private RTCConstant() {
    }
}
