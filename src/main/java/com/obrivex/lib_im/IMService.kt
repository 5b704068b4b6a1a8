/*
 * Bound service that owns the socket connection and heartbeat through ClientController and
 * HeartController, and reports incoming messages, offline messages and connection state to the
 * rest of the app as broadcasts. Binding starts everything: onBind watches network changes and
 * opens the client. IMManager gets this instance back through IMBind and calls registerGlobal,
 * unRegisterGlobal and sendMessage on it. onDestroy stops the heartbeat and the client.
 */
package com.obrivex.lib_im

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Network
import android.os.Binder
import android.os.IBinder

class IMService : Service() {
    companion object {
        private const val ACTION_MSG = "com.obrivex.lib_im_msg"
        private const val ACTION_MSG_OFFLINE = "com.obrivex.lib_im_msg_offline"
        private const val ACTION_STATUS = "com.obrivex.lib_im_status"
    }

    /**
     * Both controllers are built on first use with this service passed in, so onDestroy builds one
     * that nothing has touched yet.
     */
    private val clientController by lazy { ClientController(this) }
    private val heartController by lazy { HeartController(this) }

    fun startHeart() {
        heartController.onStart()
    }

    fun stopHeart() {
        heartController.onStop()
    }

    fun registerGlobal() {
        clientController.registerGlobal()
    }

    fun unRegisterGlobal() {
        clientController.unRegisterGlobal()
    }

    private val messageIntent by lazy {
        Intent(ACTION_MSG).apply {
            // setPackage limits delivery to receivers inside this app's own package, as the
            // offline and status intents also do.
            setPackage(applicationContext.packageName)
        }
    }
    fun sendMessageBroadcast(message: String?) {
        sendBroadcast(Intent(messageIntent).putExtra("im_message", message))   // a copy each time: deliveries queued together must not share one extra
    }

    fun sendMessage(msg: String) {
        clientController.sendMessage(msg)
    }

    private val offlineIntent by lazy {
        Intent(ACTION_MSG_OFFLINE).apply {
            setPackage(applicationContext.packageName)
        }
    }

    /**
     * Connection state for the chat/live screens ("im_status"): "0" open, "1" registered,
     * "2" closed (reconnect pending), "3" reconnecting, "4" failed.
     */
    fun sendStatusBroadcast(status: String) {
        sendBroadcast(Intent(ACTION_STATUS).apply {
            setPackage(applicationContext.packageName)
            putExtra("im_status", status)
        })
    }

    fun sendOfflineBroadcast(message: String?) {
        sendBroadcast(Intent(offlineIntent).putExtra("offline_im_message", message))
    }

    // region 与Service相关
    override fun onBind(intent: Intent?): IBinder? {
        // networkConnected starts true, so a network becoming available reconnects only after a
        // loss was reported. A lost callback sets it false, and the next available callback calls
        // reConnect once and sets it true again.
        NetWorkHelper.registerMonitor(applicationContext,
            { _network: Network? ->
                if (!networkConnected) {
                    clientController.reConnect()
                }
                networkConnected = true
            },
            { _network: Network? ->
                networkConnected = false
            }
        )
        clientController.connectClient()
        // Each bind returns a new IMBind whose service property is this same instance.
        return IMBind()
    }

    var networkConnected: Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        heartController.onStop()
        clientController.onDestroy()
    }

    inner class IMBind : Binder() {
        val service
            get() = this@IMService
    }
    // endregion
}
