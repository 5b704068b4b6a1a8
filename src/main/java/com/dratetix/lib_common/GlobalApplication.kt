/*
 * Stores the application instance in a companion field at startup, so any code can get a Context
 * through getContext() or context, and gives SharedPrefUtil the applicationContext; reading either
 * before onCreate runs throws, because mContext is lateinit.
 */
package com.dratetix.lib_common

import android.annotation.SuppressLint
import android.content.Context
import android.os.StrictMode
import androidx.multidex.MultiDexApplication
import com.dratetix.lib_common.utils.SharedPrefUtil

open class GlobalApplication : MultiDexApplication() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        //上下文
        public lateinit var mContext: Context
        fun getContext(): Context {
            return mContext
        }

        val context: Context
            /**
             * The JVM getter for context would also be named getContext() and clash with the
             * function above, so it is renamed to context().
             */
            @JvmName("context") get() = mContext
    }


    override fun onCreate() {
        super.onCreate()
        mContext = this@GlobalApplication // 准备好上下文
        SharedPrefUtil.context = applicationContext // 存值准备好上下文
        // 设置未开启任何检测的 VmPolicy
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }
}
