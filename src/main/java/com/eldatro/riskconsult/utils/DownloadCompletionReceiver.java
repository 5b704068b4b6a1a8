/*
 * Reacts to the system's download-complete broadcast by unregistering the helper's receiver and
 * stopping its progress executor. It then passes the finished file's URI to the helper's callback.
 */
package com.eldatro.riskconsult.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadCompletionReceiver extends BroadcastReceiver {
    /**
     * Must be assigned before a broadcast arrives; it supplies the receiver, executor, manager and
     * download id.
     */
    public DownloadHelper downloadHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // 移除监听广播
            context.unregisterReceiver(downloadHelper.completeReceiver);
            // Stops further scheduled progress polls once the download has finished.
            downloadHelper.executorService.shutdown();
            if (downloadHelper.callback != null) {
                Uri uriForDownloadedFile = downloadHelper.downloadManager.getUriForDownloadedFile(downloadHelper.downloadId);
                downloadHelper.callback.onDownloadComplete(uriForDownloadedFile);
            }
        }
    }
}
