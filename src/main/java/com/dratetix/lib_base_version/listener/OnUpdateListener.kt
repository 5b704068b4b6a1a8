package com.dratetix.lib_base_version.listener

/**
 * Download progress of UpdateHelper. onProgress runs on the download thread; onStart, onError,
 * onComplete and onBeforeInstall on the main thread.
 */
interface OnUpdateListener {
    fun onStart()

    /** Percent downloaded, 0..100. */
    fun onProgress(progress: Int)

    /** The download failed; nothing was installed. */
    fun onError()

    /** The APK is downloaded and ready to install. */
    fun onComplete()

    /** Just before the system installer is opened. */
    fun onBeforeInstall() {}
}
