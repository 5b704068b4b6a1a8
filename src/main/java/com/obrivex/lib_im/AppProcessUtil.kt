/*
 * Tells whether the code runs in the app's main process. It finds the current pid among the
 * running processes that ActivityManager reports, then compares that process's name with the
 * application's package name.
 */
package com.obrivex.lib_im

import android.app.ActivityManager
import android.content.Context
import android.os.Process

internal object AppProcessUtil {

    /**
     * @DESC 当前是否为主进程
     */
    fun isMainProcess(context: Context): Boolean {
        val applicationContext = context.applicationContext
        val processId: Int = getProcessId()
        val processName: String? = getProcessName(context, processId)
        // A null name means the pid was not found, and that counts as not being the main process.
        return processName != null && processName == applicationContext.packageName
    }

    /**
     * 获取进程ID
     */
    fun getProcessId(): Int = Process.myPid()

    /**
     * 获取进程名称
     */
    fun getProcessName(context: Context, pid: Int): String? {
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The scan stops at the first entry whose pid matches; if no entry matches, the method
        // returns null.
        for (procInfo in activityManager.runningAppProcesses) {
            try {
                if (procInfo.pid == pid) {
                    return procInfo.processName
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }
}
