/*
 * Holds no state; its static initializer builds one instance and throws it away.
 */
package com.eldatro.riskconsult.utils;

public final class CacheManager {
    static {
        new CacheManager();
    }
}
