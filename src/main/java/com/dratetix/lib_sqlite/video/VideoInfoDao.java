/*
 * Holds only static string constants naming database columns; the class keeps no state and has no
 * methods.
 */
package com.dratetix.lib_sqlite.video;

public final class VideoInfoDao {
    // columns of learn_video (LearnVideoOpenHelper)
    public static final String ID = "_id";
    public static final String EXAM_ID = "exam_id";
    public static final String PLAY_POSITION = "play_position";
    public static final String MAX_VALUE = "max_value";

    static {
        new VideoInfoDao();
    }
}
