/*
 * Reply item giving an integer model type and styled content that may be null.
 */
package com.eldatro.riskconsult.entity;

import android.text.SpannableStringBuilder;

import org.jetbrains.annotations.Nullable;

/**
 * 回复模块化
 */
public interface ReplayModelIm {
    int getModelType();

    @Nullable
    SpannableStringBuilder getContent();
}
