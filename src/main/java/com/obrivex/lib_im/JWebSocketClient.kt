/*
 * WebSocket client built on Java-WebSocket. It uses the RFC 6455 draft with no extensions and
 * Int.MAX_VALUE as the frame-size limit. It adds hostname checking on older Android versions and
 * only logs its open, close, error and message events. The class is open, so these handlers can be
 * overridden.
 */
package com.obrivex.lib_im

import android.os.Build
import com.dratetix.lib_common.utils.LogUtils
import java.net.URI
import java.util.Collections
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake
import org.java_websocket.protocols.IProtocol
import org.java_websocket.protocols.Protocol

open class JWebSocketClient(
    serverUri: URI,
) : WebSocketClient(serverUri, Draft_6455(Collections.emptyList(), Collections.singletonList<IProtocol>(Protocol("")), Int.MAX_VALUE)) {
    /**
     * From API 24 the library's default applies. Below it, an SSL socket's session is checked
     * against the URI host with the platform default HostnameVerifier, and a mismatch aborts with
     * SSLPeerUnverifiedException. A plain socket is left unchecked.
     */
    override fun onSetSSLParameters(sslParameters: SSLParameters?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters)
        } else {
            val sslSocket = socket as? SSLSocket
            if (sslSocket != null && !HttpsURLConnection.getDefaultHostnameVerifier().verify(getURI().host, sslSocket.session)) {
                throw SSLPeerUnverifiedException("Hostname verification failed")
            }
        }
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        LogUtils.e("onOpen", TAG)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        LogUtils.e("onClose:code->$code,reason->$reason,remote->$remote", TAG)
    }

    override fun onError(ex: Exception?) {
        LogUtils.e("onError:${ex?.message}", TAG)
    }

    override fun onMessage(message: String?) {
        LogUtils.e("onMessage:$message", TAG)
    }

    companion object {
        private val TAG
            get() = JWebSocketClient::class.java.simpleName
    }
}
