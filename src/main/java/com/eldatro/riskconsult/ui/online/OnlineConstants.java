/*
 * Exposes one eagerly created Companion instance and declares no constants itself.
 */
package com.eldatro.riskconsult.ui.online;

public interface OnlineConstants {
    final class Companion {
        public final static Companion instance = new Companion();
    }
}
