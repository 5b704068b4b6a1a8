/*
 * Holds the shared state for one DownloadManager job as public fields: the manager, the job id,
 * the callback, the polling executor and the completion receiver. DownloadProgressRunnable and
 * DownloadCompletionReceiver read these fields. queryProgress reads the job's byte counts through
 * the manager's cursor.
 */
package com.eldatro.riskconsult.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.ScheduledExecutorService;

public class DownloadHelper {
    public interface OnDownloadCallback {
        void onDownloadComplete(Uri uri);
        void onProgress(int so, int total);
    }
    public DownloadManager downloadManager;
    public long downloadId;
    public OnDownloadCallback callback;
    public ScheduledExecutorService executorService;

    public BroadcastReceiver completeReceiver;

    /**
     * Returns {bytesSoFar, totalBytes}. Both stay -1 when the query finds no row for downloadId.
     * The finally block closes the cursor even if a column lookup throws.
     */
    public final int[] queryProgress() {
        int[] result = {-1, -1};
        // 构造查询对象
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            // 执行查询
            cursor = downloadManager.query(query);
            // 移动游标到第一行（查询结果只有一行）
            if (cursor != null && cursor.moveToFirst()) {
                result[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // DownloadManager reports the total size as -1 until it is known, so callers can
                // receive -1 here while bytesSoFar is positive.
                result[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            // 关闭cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
