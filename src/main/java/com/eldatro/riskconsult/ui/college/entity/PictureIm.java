/*
 * Implementers must return a non-null path string for their image.
 */
package com.eldatro.riskconsult.ui.college.entity;

import org.jetbrains.annotations.NotNull;

public interface PictureIm {
    @NotNull
    public String imagePath();
}
