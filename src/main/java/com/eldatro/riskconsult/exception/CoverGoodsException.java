/*
 * Checked throwable carrying an optional message; both constructors fix the cause to null.
 */
package com.eldatro.riskconsult.exception;

import org.jetbrains.annotations.Nullable;

public final class CoverGoodsException extends Throwable {
    public CoverGoodsException(@Nullable String msg) {
        super(msg, null);
    }
    public CoverGoodsException() {
        super(null, null);
    }
}
