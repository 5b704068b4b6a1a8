/*
 * Holds one shared IMManager, available only after init has stored the IMRequiredInfo, which binds
 * IMService and forwards register, unregister and send calls to it. The service reference arrives
 * later through serviceConnection, so forwarding calls made before onServiceConnected are silently
 * dropped by the null-safe calls. Call init, then startService, then the forwarding calls, and
 * stopService last.
 */
package com.obrivex.lib_im

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.concurrent.thread

class IMManager {
    companion object {

        var requiredInfo: IMRequiredInfo? = null

        fun init(info: IMRequiredInfo) {
            requiredInfo = info
        }

        val instance: IMManager
            /**
             * Non-null whenever it returns, because the inner getter throws RuntimeException if
             * init has not run.
             */
            @JvmName("instance") get() = inner!!

        fun getInstance(): IMManager = instance

        @Volatile
        private var inner: IMManager? = null
            get() {
                if (requiredInfo == null) {
                    throw RuntimeException("必须先初始化")
                } else if (field == null) {
                    // The second null check stops two threads that both saw null from each
                    // creating a manager.
                    synchronized(this) {
                        if (field == null) {
                            field = IMManager()
                        }
                    }
                }
                return field
            }
    }

    private var service: IMService? = null

    fun registerGlobal() {
        thread { service?.registerGlobal() }
    }

    fun unRegisterGlobal() {
        thread { service?.unRegisterGlobal() }
    }

    fun startService() {
        requiredInfo!!.applicationContext.run {
            // In any other process nothing is bound and serviceIntent stays null, so stopService
            // does nothing there.
            if (AppProcessUtil.isMainProcess(this)) {
                serviceIntent = Intent(this@run, IMService::class.java)
                bindService(serviceIntent!!, serviceConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }

    fun sendMessage(msg: String) {
        // Each call starts a new thread, so messages sent back to back may reach the service in
        // either order.
        thread { service?.sendMessage(msg) }
    }

    fun stopService() {
        if (serviceIntent != null) {
            requiredInfo!!.applicationContext.apply {
                unbindService(serviceConnection)
                stopService(serviceIntent)
            }
        }
    }

    private var serviceIntent: Intent? = null
    private val serviceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
                // A null binder passes this check and sets service to null.
                if (iBinder != null && iBinder !is IMService.IMBind) {
                    throw ClassCastException("iBinder 无法转换成 IMService.IMBind")
                }
                service = (iBinder as IMService.IMBind?)?.service
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
    }

}
