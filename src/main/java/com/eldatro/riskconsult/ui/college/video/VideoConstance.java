/*
 * The constructor is private; the static block builds one discarded instance.
 */
package com.eldatro.riskconsult.ui.college.video;

public final class VideoConstance {
    static {
        new VideoConstance();
    }
    private VideoConstance() {}
}
