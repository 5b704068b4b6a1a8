package com.eldatro.riskconsult.ui.college.entity;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     summary : 主页传送
 * </pre>
 */
public interface PagerBeenIm {
    /**
     * Implementations must return a non-null title under the NotNull contract.
     */
    @NotNull
    String getPagerTitle();
}
