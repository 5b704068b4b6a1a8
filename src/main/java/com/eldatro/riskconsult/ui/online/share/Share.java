/*
 * Declares one call that shares a ShareBeen using an Android Context, leaving the means to each
 * implementation.
 */
package com.eldatro.riskconsult.ui.online.share;

import android.content.Context;

import com.eldatro.riskconsult.ui.online.share.entity.ShareBeen;

import org.jetbrains.annotations.NotNull;

public interface Share {
    void shareContent(@NotNull Context context, @NotNull ShareBeen content);
}
