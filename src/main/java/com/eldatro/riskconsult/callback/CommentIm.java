/*
 * Marker interface with no methods; its nested DefaultImpls class is empty.
 */
package com.eldatro.riskconsult.callback;

public interface CommentIm {
    final class DefaultImpls {}
}
