/*
 * Describes an entry that exposes getImagSize, havePicture and getDataType, and builds styled text
 * whose clickable parts use three supplied ClickableSpan handlers.
 */
package com.eldatro.riskconsult.ui.qa.special.notrespond.entity;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RespondReplyIm {
    int getImagSize();    
    boolean havePicture();    
    int getDataType();    
    /**
     * May return null, so callers must check before using the text.
     */
    @Nullable
    SpannableStringBuilder getContentSb( @NotNull ClickableSpan shieldClick, @NotNull ClickableSpan replyClick,
                                         @NotNull ClickableSpan checkClick
    );
}
