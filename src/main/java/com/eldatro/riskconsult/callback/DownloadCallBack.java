/*
 * Reports download progress as an int, completion, or an error message.
 */
package com.eldatro.riskconsult.callback;

public interface DownloadCallBack {
    void onComplete();
    void onProgress(int progress);
    void onError(String error);
}
