package com.dratetix.lib_common.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.dratetix.lib_common.GlobalApplication

object OSUtils {

    /**
     * True when this process carries the package's own name (not a ":remote"-style process).
     * A process whose name can't be found counts as the main one.
     */
    fun isMainProcess(): Boolean {
        val context = GlobalApplication.getContext()
        val name = currentProcessName(context) ?: return true
        return name == context.packageName
    }

    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
