/*
 * Reply entry that reports a data type and whether it has a picture, and builds styled text from
 * caller-supplied emoji and picture spans. The comment variant also takes a reply span, and either
 * builder may return null.
 */
package com.eldatro.riskconsult.entity.commont.comment;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReplyImpl {
    int getDataType();
    boolean havePicture();
    @Nullable
    SpannableStringBuilder getContentSb(@NotNull ClickableSpan emojiSpan, @NotNull ClickableSpan pictureSpan);
    @Nullable
    SpannableStringBuilder getContentSbToComment(@NotNull ClickableSpan emojiSpan, @NotNull ClickableSpan pictureSpan, @NotNull ClickableSpan replySpan);
}
