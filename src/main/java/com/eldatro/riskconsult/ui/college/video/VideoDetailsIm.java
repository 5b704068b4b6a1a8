/*
 * Exposes a video's non-null cover URL, play URL and title, plus a thumb flag.
 */
package com.eldatro.riskconsult.ui.college.video;

import org.jetbrains.annotations.NotNull;

public interface VideoDetailsIm {

    @NotNull
    String videoCoverUrl();
    @NotNull
    String videoPlayUrl();
    boolean videoThumb();
    @NotNull
    String videoTitle();

}
