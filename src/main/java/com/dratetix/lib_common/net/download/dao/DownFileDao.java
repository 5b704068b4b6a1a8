/*
 * The static initializer builds one discarded instance when the class loads.
 */
package com.dratetix.lib_common.net.download.dao;

public final class DownFileDao {

    static {
        new DownFileDao();
    }
}
