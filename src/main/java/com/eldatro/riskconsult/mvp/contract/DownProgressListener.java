package com.eldatro.riskconsult.mvp.contract;

/**
 * 下载进度监听器
 */
public interface DownProgressListener {
    /**
     * done marks completion separately from the progress value.
     */
    void onProgress(int progress, boolean done);
}
