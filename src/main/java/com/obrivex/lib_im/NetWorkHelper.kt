/*
 * Watches connectivity changes and passes them to two lambdas from the caller, one for a network
 * becoming available and one for losing a network. On Android O and later it follows only the
 * system's default network; on older versions it listens to every network that matches a default
 * request, so the lambdas may fire once for each network.
 */
package com.obrivex.lib_im

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import com.dratetix.lib_common.utils.LogUtils

object NetWorkHelper {
    fun registerMonitor(
        context: Context,
        onAvailableCallback: (Network?) -> Unit,
        onLostCallback: (Network?) -> Unit
    ) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each call adds a separate callback, so calling registerMonitor twice makes every
            // event reach both pairs of lambdas.
            connectivityManager.registerDefaultNetworkCallback(object :
                ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    LogUtils.e("onAvailable", "NetWorkHelper")
                    onAvailableCallback(network)
                }

                override fun onLost(network: Network?) {
                    super.onLost(network)
                    LogUtils.e("onLost", "NetWorkHelper")
                    onLostCallback(network)
                }
            })
        } else {
            // An unconfigured builder yields a request that matches networks by the builder's
            // default capabilities rather than by one specific transport.
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network?) {
                        super.onAvailable(network)
                        onAvailableCallback(network)
                    }

                    override fun onLost(network: Network?) {
                        super.onLost(network)
                        onLostCallback(network)
                    }
                })
        }
    }
}
