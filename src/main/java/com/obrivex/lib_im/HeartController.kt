/*
 * Sends a heartbeat message through IMService while started: the first one right away, then one
 * every 13 seconds. Each send reuses the same message object with a fresh random id.
 */
package com.obrivex.lib_im

import com.obrivex.lib_im.entity.HeartbeatBagBeen
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.TimeUnit

class HeartController(private val imService: IMService) {
    private var heartDisposable: Disposable? = null
    /**
     * 心跳包
     */
    private val heartMsg by lazy { HeartbeatBagBeen() }

    fun onStart() {
        // Calling onStart while a loop is active does nothing, so repeated starts do not stack
        // timers.
        if (heartDisposable != null && !heartDisposable!!.isDisposed) return
        heartDisposable = Observable.just(1)
            .repeatWhen { objectObservable -> objectObservable.flatMap { Observable.just(1).delay(13 * 1000L, TimeUnit.MILLISECONDS) } }
            .subscribe {
                heartMsg.id = UUID.randomUUID().toString()
                imService.sendMessage(heartMsg.toJsonStr())
            }
    }

    fun onStop() {
        // A later onStart begins a new loop, and its first heartbeat goes out immediately.
        heartDisposable?.dispose()
        heartDisposable = null
    }
}
