/*
 * Declares a final class whose static initializer creates one instance of itself on first load
 * without keeping it.
 */
package com.eldatro.riskconsult.ui.online.sqlite;

public final class LiveMessageDao {
    static {
        new LiveMessageDao();
    }
}
