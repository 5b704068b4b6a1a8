/*
 * Holds only a Companion with one shared INSTANCE.
 */
package com.dratetix.lib_common.net;

public interface Constants {

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
