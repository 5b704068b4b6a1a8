/*
 * Supplies a non-null title string to anything that displays a title.
 */
package com.eldatro.riskconsult.entity.base;

import org.jetbrains.annotations.NotNull;

public interface TitleIm {
    @NotNull
    String getTitleStr();
}
