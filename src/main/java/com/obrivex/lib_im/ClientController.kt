/*
 * Runs one WebSocket connection to the IM server for IMService. It opens the socket and sends a
 * register message once the socket is open, then turns each JSON reply into a status, offline or
 * message broadcast through the service. Replies with cmd 004, 900, 903 or 904 schedule a delayed
 * re-register, and after repeated errors it stops trying. Other cmds start the heartbeat and clear
 * the error state. When the socket closes and reconnecting is still allowed, a reconnect is
 * scheduled 3 seconds later, and reConnect retries with a growing delay until the socket is open.
 * registerGlobal and unRegisterGlobal switch this cycle on and off, and onDestroy stops it and
 * closes the socket.
 */
package com.obrivex.lib_im

import android.os.Handler
import com.google.gson.GsonBuilder
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.ToastUtils
import com.obrivex.lib_im.entity.RegisterBeen
import com.eldatro.riskconsult.base.mvp.launch
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import org.json.JSONTokener
import java.net.URI
import java.util.concurrent.TimeUnit

class ClientController(private val imService: IMService) {

    /**
     * Runs on the service's main looper, so the delayed re-register and the close-time network
     * check run there. onDestroy and unRegisterGlobal clear all of its pending callbacks.
     */
    private val mHandler by lazy { Handler(imService.mainLooper) }

    // 重连的次数
    private var reconnectCount = 0

    //是否应该重连
    private var shouldReconnect = true

    // 发送register的错误次数
    private var errorCount = 0

    // a register was sent and no good reply has come yet
    @Volatile
    private var registering = false

    /**
     * Built on first use, so IMManager.requiredInfo must be set before anything touches client or
     * the !! throws. The URL stays fixed for the controller's lifetime.
     */
    private val client by lazy {
        val requiredInfo = IMManager.requiredInfo!!
        object : JWebSocketClient(URI.create(requiredInfo.getUrl())) {
            override fun onOpen(serverHandshake: ServerHandshake?) {
                LogUtils.e("onOpen", "JWebSocketClient")
                // A successful open resets the backoff count and stops any running retry loop
                // before it registers.
                reconnectCount = 0
                cancelReconnect()
                imService.sendStatusBroadcast("0")
                sendRegister()
            }

            override fun onMessage(msg: String?) {
                super.onMessage(msg)
                LogUtils.e("收到消息->$msg", "ClientController")
                // Replies that parse to anything other than a JSON object are ignored, and so are
                // objects without cmd.
                val json = JSONTokener(msg).nextValue()
                if (json is JSONObject) {
                    if (!json.has("cmd")) return
                    val cmd = json.getString("cmd")
                    when (cmd) {
                        "004", "900", "903", "904" -> {
                            //3秒后重新发送注册码
                            if (errorCount < 3) {
                                mHandler.postDelayed({ sendRegister() }, 3000)
                            } else {
                                shouldReconnect = false
                                //连接3次都失败的话,让用户手动维护socket连接
                                imService.stopHeart()
                                cancelReconnect()
                                imService.sendStatusBroadcast("4")
                            }
                            // The increment comes after the check, so errorCount 0, 1 and 2 each
                            // schedule a re-register 3 seconds later. The fourth error reply in a
                            // row, seen with errorCount 3, gives up. Any other cmd resets the
                            // count to 0.
                            errorCount++
                        }
                        "009", "012" -> {
                            imService.startHeart()
                            errorCount = 0
                            shouldReconnect = true
                            imService.sendOfflineBroadcast(msg!!)
                        }
                        else -> {
                            imService.startHeart()
                            errorCount = 0
                            shouldReconnect = true
                            // The first good reply after a register means the session is (again)
                            // registered: listeners rejoin their rooms on status "1".
                            if (registering) {
                                registering = false
                                imService.sendStatusBroadcast("1")
                            }
                            imService.sendMessageBroadcast(msg!!)
                        }
                    }
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                super.onClose(code, reason, remote)
                imService.stopHeart()
                // After unRegisterGlobal, onDestroy or the error cutoff, a close ends quietly,
                // with no broadcast and no retry.
                if (!shouldReconnect) return
                imService.sendStatusBroadcast("2")
                mHandler.postDelayed({
                    // The network is checked when the delay fires, not at close time, so a network
                    // that comes back within the 3 seconds still reconnects.
                    if (imService.networkConnected) {
                        reConnect()
                    } else {
                        imService.sendStatusBroadcast("4")
                        ToastUtils.getInstance().show("温馨提示：请检查您的网络连接情况")
                    }
                }, 3000)
            }

            override fun onError(e: Exception?) {
                super.onError(e)
                imService.stopHeart()
            }
        }
    }

    private var reconnectDisposable: Disposable? = null

    /**
     * shouldReconnect is cleared first so that the onClose caused by close() does not schedule a
     * reconnect.
     */
    fun onDestroy() {
        shouldReconnect = false
        mHandler.removeCallbacksAndMessages(null)
        client.close()
        reconnectDisposable?.dispose()
    }

    fun sendRegister() {
        // Stops any backoff loop first. If the socket is closed, reConnect starts a new loop and
        // registration then happens in onOpen.
        cancelReconnect()
        if (client.isOpen) {
            registering = true
            val registerBeen = RegisterBeen()
            try {
                val toJson = mGson.toJson(registerBeen, RegisterBeen::class.java)
                sendMessage(toJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            reConnect()
        }
    }

    fun sendHeartbeat() {
        // Like sendRegister, this also cancels any running reconnect loop.
        cancelReconnect()
        val heartbeatBagBeen = RegisterBeen()
        // Uses the same shape as the register message, with only cmd changed.
        heartbeatBagBeen.cmd = "007"
        try {
            val json = mGson.toJson(heartbeatBagBeen, RegisterBeen::class.java)
            sendMessage(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //建立连接
    fun connectClient() {
        // Only the first connection uses connect. Later attempts go through reConnect, which calls
        // client.reconnect.
        launch { client.connect() }
    }

    /**
     * After login: registers the (new) token, reconnecting first when the socket is closed.
     */
    fun registerGlobal() {
        // Clears the error cutoff and turns reconnecting back on after an earlier error run or
        // logout turned it off.
        errorCount = 0
        shouldReconnect = true
        sendRegister()
    }

    /**
     * At logout: stops heartbeat and reconnecting and closes the socket until registerGlobal.
     */
    fun unRegisterGlobal() {
        shouldReconnect = false
        // Cleared so that a reply arriving after logout cannot broadcast status 1.
        registering = false
        cancelReconnect()
        mHandler.removeCallbacksAndMessages(null)
        imService.stopHeart()
        launch { client.close() }
    }

    fun reConnect() {
        // Only one retry loop runs at a time, so a call while a loop is active does nothing.
        if (reconnectDisposable == null || reconnectDisposable!!.isDisposed) {
            // 未连接时按重连次数递增延时再次重连
            reconnectDisposable = Observable.just(1)
                .repeatWhen { objectObservable -> objectObservable.flatMap { if (client.isOpen) Observable.empty() else Observable.just(1).delay(reconnectCount * 3000L, TimeUnit.MILLISECONDS) } }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    imService.sendStatusBroadcast("3")
                    client.reconnect()
                    // The first attempt runs at once. Each later one waits reconnectCount * 3000
                    // ms while the socket is not open: 3 s, then 6 s, then 9 s. Once isOpen is
                    // true the repeat stream completes, and onOpen disposes the loop and sets the
                    // count back to 0.
                    reconnectCount++
                }
        }
    }

    fun cancelReconnect() {
        reconnectDisposable?.dispose()
        // Set to null so that the check in reConnect allows a new loop.
        reconnectDisposable = null
    }

    fun sendMessage(msg: String) {
        LogUtils.e("发送消息->$msg", "ClientController")
        launch {
            try {
                // Send failures, such as sending on a socket that is not open, are logged and
                // dropped without a retry.
                client.send(msg)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e("发送异常${e.message}", "ClientController")
            }
        }
    }

    private val mGson by lazy { GsonBuilder().create() }

    companion object
}
