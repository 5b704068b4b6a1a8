/*
 * Throwable with no message and no cause, built only through its no-argument constructor.
 */
package com.dratetix.lib_common;

public final class CoustonExption extends Throwable {

    public CoustonExption() {
        super(null, null);
    }
}
