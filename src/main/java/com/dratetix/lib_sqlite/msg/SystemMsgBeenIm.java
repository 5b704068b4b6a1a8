/*
 * Lists the five values saveMsg reads from a message; every getter may return null, so a bean can
 * leave any of them unset.
 */
package com.dratetix.lib_sqlite.msg;

import org.jetbrains.annotations.Nullable;

/**
 * A message that SystemMsgDBManager.saveMsg can store; a null field is stored as "" or 0.
 */
public interface SystemMsgBeenIm {
    @Nullable
    String getContent();

    @Nullable
    String getIndex();

    @Nullable
    Integer getMsgType();

    @Nullable
    Integer getAtcType();

    @Nullable
    Integer getParagraphType();
}
