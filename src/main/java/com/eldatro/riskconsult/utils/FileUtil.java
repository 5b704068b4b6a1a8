/*
 * Holds no state; it exposes a single eagerly created shared instance.
 */
package com.eldatro.riskconsult.utils;

public final class FileUtil {
    public static final FileUtil INSTANCE;
    static {
        INSTANCE = new FileUtil();
    }
}
