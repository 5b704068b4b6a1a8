/*
 * Comment entry that reports only an integer data type for callers.
 */
package com.eldatro.riskconsult.entity.commont.comment;

public interface CommentImpl {
    int getDataType();
}
