/*
 * Each run is one progress poll. It reads the helper's byte counts and forwards them, -1 values
 * included, to the helper's callback when one is set.
 */
package com.eldatro.riskconsult.utils;

public class DownloadProgressRunnable implements Runnable {
    public DownloadHelper downloadHelper;

    @Override
    public void run() {
        final int[] result = downloadHelper.queryProgress();
        DownloadHelper.OnDownloadCallback callback = downloadHelper.callback;
        if (callback != null) {
            callback.onProgress(result[0], result[1]);
        }
    }
}
