/*
 * Receives byte progress as current of total, plus a done flag.
 */
package com.dratetix.lib_common.net.download;

public interface ProgressListener {

    /** 进度回调 */
    void onProgress(long current, long total, boolean done);
}
