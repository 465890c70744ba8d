/*
 * Wraps one client WebSocket: connectAsync builds and opens the socket on the IO dispatcher, and
 * the inner ConnectionListener turns socket events into callbacks and overridable hooks. The
 * pending connect callback is shared state that is cleared after its first outcome. An unexpected
 * disconnect starts a blocking retry schedule unless reconnecting is off or closedByUser is set.
 * That flag is set by close and resetConnection and cleared on each successful connect.
 */
package com.dorsatec.acidapechess

import android.os.SystemClock
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt.createScopeScheduler
import com.pelnoria.apeapp.core.logging.Log2
import app.ui.widget.AppScoped
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.OpeningHandshakeException
import java.net.HttpCookie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class WebSocketConnection protected constructor(
    private val appContext: BaseComponent,
    private val cookie: HttpCookie?
) : AppScoped {

    /**
     * True while a disconnect is expected, so onDisconnected skips both retrying and onClosed.
     */
    private var closedByUser = false
    /**
     * Null here; subclasses override it to give the address that connectAsyncImpl opens.
     */
    open val uri: String? = null
    private var socket: WebSocket? = null
    /**
     * Holds the pending connect outcome; each listener path nulls it after one call, so a caller
     * hears at most one result per connect.
     */
    private var connectCallback: ((Boolean) -> Unit)? = null
    private var messageHandler: ((String) -> Unit)? = null
    var closedHandler: (() -> Unit)? = null
    var reconnectedHandler: (() -> Unit)? = null
    /**
     * When false, an unexpected disconnect goes straight to onClosed without any retry.
     */
    var isReconnectEnabled = true
    protected val dispatcher = createScopeScheduler(this)

    override fun getAppContext(): BaseComponent = appContext

    open val userAgent: String?
        get() = null

    /**
     * Label of this connection in the trace output.
     */
    protected open val description: String
        get() = "ws $uri"

    protected val logTag: String
        get() = "[$description]"

    /**
     * Attempts reconnection [times] times, sleeping [time] milliseconds
     * before each attempt. Returns true on success or false if all
     * reconnection attempts fail.
     */
    private fun retryReconnect(times: Int, time: Int): Boolean {
        // Each attempt sleeps first, so even a first success waits time ms; returning inside
        // repeat ends the loop early.
        repeat(times) { i ->
            Log2.trace { "$logTag sleeping for $time ms" }
            // Blocks whatever thread called resetConnection for the whole wait.
            SystemClock.sleep(time.toLong())
            Log2.trace { "$logTag reconnecting (attempt ${i + 1})" }
            if (reconnect()) {
                return true
            }
        }
        return false
    }

    private suspend fun connectAsyncImpl(callback: (Boolean) -> Unit) {
        Log2.trace { "$logTag connecting to $uri" }
        val socket = withContext(Dispatchers.IO) {
            WebSocketFactory().createSocket(uri)
        }
        // Headers must be added before connecting, since they are sent with the opening handshake.
        userAgent?.let { socket.addHeader("User-Agent", it) }
        cookie?.let { socket.addHeader("Cookie", it.toString()) }
        this.socket = socket
        // Callback and listener are set before connectAsynchronously so that no early event is
        // missed.
        connectCallback = callback
        socket.addListener(ConnectionListener())
        withContext(Dispatchers.IO) {
            socket.connectAsynchronously()
        }
    }

    protected fun reconnect(): Boolean {
        Log2.trace { "$logTag reconnect()" }
        val socket = socket

        // close() nulls socket, so any attempt made after a close fails here without touching the
        // network.
        if (socket == null) {
            Log2.trace { "$logTag socket has been closed before reconnect()" }
            return false
        }

        try {
            // recreate makes a new socket with this one's settings; connect blocks until the
            // handshake succeeds or throws.
            this.socket = socket.recreate().connect()
        } catch (err: WebSocketException) {
            Log2.trace { "$logTag reconnection failed: $err" }
            return false
        }

        onReconnected()
        return true
    }

    fun resetConnection(): Boolean {
        Log2.trace { "$logTag resetConnection()" }
        // Set first so that the onDisconnected caused by the next line returns early instead of
        // starting a second reset.
        closedByUser = true
        socket?.disconnect()

        // Short-circuit || stops at the first success; the worst case is 5+5+2 = 12 attempts after
        // 5×1000 + 5×3000 + 2×5000 = 30000 ms of sleep.
        if (retryReconnect(times = 5, time = 1000)
            || retryReconnect(times = 5, time = 3000)
            || retryReconnect(times = 2, time = 5000)
        ) {
            return true
        }
        return false
    }

    open fun sendMessage(msg: String) {
        Log2.trace { "$logTag > $msg" }
        socket?.sendText(msg)
    }

    open fun close() {
        Log2.trace { "$logTag close()" }
        closedByUser = true
        socket?.disconnect()
        // Nulling socket makes later sendMessage calls do nothing and makes any running retry fail
        // in reconnect.
        socket = null
        dispatcher.close()
    }

    fun connectAsync(callback: (Boolean) -> Unit) {
        app.launch {
            // The outcome arrives on the socket's thread; the caller hears it on the scheduler.
            connectAsyncImpl { connected -> dispatcher.post { callback(connected) } }
        }
    }

    protected open fun onMessage(msg: String) {
        messageHandler?.invoke(msg)
    }

    protected open fun onReconnected() {
        reconnectedHandler?.invoke()
    }

    protected open fun onClosed() {
        closedHandler?.invoke()
    }

    protected open fun beforeDisconnect() {}

    protected open fun onConnectedHook() {}

    inner class ConnectionListener : WebSocketAdapter() {
        override fun onConnectError(webSocket: WebSocket, cause: WebSocketException) {
            Log2.trace { "$logTag onConnectError(): $cause" }
            if (cause is OpeningHandshakeException) {
                val headers = cause.headers
                headers?.forEach { (k, v) ->
                    Log2.trace { "$logTag   $k=${v.joinToString(", ")}" }
                }
            }
            // onError below does the same, and clearing the callback keeps a second error from
            // reporting again.
            connectCallback?.invoke(false)
            connectCallback = null
        }

        override fun onTextMessage(webSocket: WebSocket, text: String) {
            Log2.trace { "$logTag < $text" }
            onMessage(text)
        }

        override fun handleCallbackError(webSocket: WebSocket, cause: Throwable) {
            Log2.trace { "$logTag $cause" }
            // Rethrows the error on the scheduler
            dispatcher.post {
                throw cause
            }
        }

        override fun onSendError(webSocket: WebSocket,cause: WebSocketException, frame: WebSocketFrame?) {
            Log2.trace { "$logTag onSendError: $cause" }
        }

        override fun onDisconnected(
            webSocket: WebSocket,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?,
            closedByServer: Boolean
        ) {
            Log2.trace { "$logTag onDisconnected(): closedByServer=$closedByServer" }
            beforeDisconnect()

            // A disconnect caused by close() or resetConnection() ends here, with neither a retry
            // nor onClosed.
            if (closedByUser) {
                return
            }
            // resetConnection runs inline, so this returns only after a success or after all
            // twelve attempts fail.
            if (isReconnectEnabled && resetConnection()) {
                return
            }
            onClosed()
        }

        override fun onError(webSocket: WebSocket, cause: WebSocketException) {
            Log2.trace { "$logTag onError(): $cause" }
            if (cause is OpeningHandshakeException) {
                val headers = cause.headers
                headers?.forEach { (k, v) ->
                    Log2.trace { "$logTag   $k=${v.joinToString(", ")}" }
                }
            }
            connectCallback?.invoke(false)
            connectCallback = null
        }

        override fun onConnected(webSocket: WebSocket, headers: MutableMap<String, MutableList<String>>) {
            Log2.trace { "$logTag onConnected()" }
            closedByUser = false // reset the connection close flag
            onConnectedHook()
            connectCallback?.invoke(true)
            connectCallback = null
        }
    }
}
