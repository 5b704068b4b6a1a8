package com.dratetix.lib_sqlite.video;

public final class VideoInfoDao {
    static {
        // Creating an instance here runs the implicit constructor once, when the class is first
        // initialized.
        new VideoInfoDao();
    }
}
