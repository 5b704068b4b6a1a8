/*
 * Watches connectivity for the exam activity and reports each change to it. On construction it
 * registers a callback: the default-network callback on Android O and later, otherwise one for a
 * request built with no added criteria. Each onAvailable or onLost passes the previous and the new
 * state to onNetworkChanged, then stores the new state. onDestroy unregisters the callback and is
 * called from the activity's onDestroy.
 */
package com.eldatro.riskconsult.ui.score.exam.examination

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

/**
 * @describe 网络变化控制
 */
class NetworkController(activity: ExaminationActivity) {
    /**
     * A marker interface with no members.
     */
    interface NetWorkListener

    private var connectivityManager : ConnectivityManager = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Starting at true means a first onAvailable reports (true, true), so no toast is shown.
     */
    private var isNetworkAvailable = true
    private var networkCallback : ConnectivityManager.NetworkCallback

    init {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network?) {
                super.onAvailable(network)
                activity.onNetworkChanged(isNetworkAvailable,true)
                isNetworkAvailable = true
            }

            override fun onLost(network: Network?) {
                super.onLost(network)
                activity.onNetworkChanged(isNetworkAvailable,false)
                isNetworkAvailable = false
            }
        }
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        else{
            val requestBuilder = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(requestBuilder,networkCallback)
        }
    }

    fun onDestroy(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            connectivityManager.unregisterNetworkCallback(networkCallback)
        else
            connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
