package com.dratetix.lib_base_version.listener

/**
 * Receives UpdateHelper's short status texts ("正在下载", "下载失败", ...) instead of a Toast.
 */
interface OnMessageListener {
    fun onMessage(message: String)
}
