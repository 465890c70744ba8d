/*
 * Keeps a self-healing WebSocket link to an interface server and feeds what arrives into the
 * client scope. On a daemon thread it asks the API to allocate a socket, decodes the socket id and
 * URL it returns, and opens the socket. Once the socket is open it sends a hello and waits for a
 * welcome before it counts as connected. Incoming binary frames may be AES-decrypted, are decoded
 * as protocol messages and are dispatched as property changes or events. State is guarded by the
 * object's monitor; failures clean up and reconnect with a doubling, capped backoff until close()
 * sets CLOSED.
 */
package com.pelnoria.apeapp.ifaceclient.websocket

import com.pelnoria.apeapp.core.AppContextProvider
import com.pelnoria.apeapp.core.Labeled
import com.pelnoria.apeapp.core.crypto.AesCipher
import com.pelnoria.apeapp.core.crypto.CryptoException
import com.pelnoria.apeapp.core.ObjectLabelsKt.describeObjectBracketed
import com.pelnoria.apeapp.core.events.EmittersKt
import com.pelnoria.apeapp.core.host.TimerKt
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable
import com.pelnoria.apeapp.core.codec.ByteReader
import com.pelnoria.apeapp.core.codec.DecodeException
import com.pelnoria.apeapp.core.HexDump
import com.pelnoria.apeapp.ifaceclient.ApeClient
import com.pelnoria.apeapp.ifaceclient.ClientException
import com.pelnoria.apeapp.ifaceclient.IfaceClient
import app.cache.result.ControlCommands
import app.cache.result.AesCodec
import app.cache.result.CryptoException as IfaceException
import net.ixvatra.ConnectMessage
import net.ixvatra.EventMessage
import net.ixvatra.HelloMessage
import net.ixvatra.PropertyChangeMessage
import net.ixvatra.ProtocolMessage
import net.ixvatra.WebSocketInfo
import net.ixvatra.WelcomeMessage

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking

import java.io.Closeable
import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * WebSocket-based connection for IfaceClient.
 * Manages lifecycle of WebSocket communication with interface server using protocol messages.
 */
public class IfaceWebSocketConnection(
    val ifaceClient: IfaceClient,
    val endpoint: String,
    private val owner: ApeClient,
) : WebSocketAdapter(),
    AppContextProvider,
    Closeable,
    Labeled {
    /**
     * Derived from isConnected; setState emits its onChanged on the main thread only when a
     * transition enters or leaves CONNECTED.
     */
    internal val connectedFlow: ReadOnlyObservable<Boolean> = ObservableFactoryKt.createDerivedFlow(this::isConnected)
    /**
     * Read and written under the monitor; no shown path leaves CLOSED, because every transition
     * first checks for it.
     */
    private var state = State.DISCONNECTED
    /**
     * Waiters for the handshake: handleWelcome resumes them normally and close() fails them with
     * CancellationException.
     */
    private val pendingContinuations = mutableListOf<CancellableContinuation<Unit>>()
    private var webSocket: WebSocket? = null
    /**
     * Allocated socket info for the current attempt; getLabel shows its URL, and cleanupConnection
     * clears it.
     */
    private var welcome: WebSocketInfo? = null
    // Built on first use: the timers run on the app context's scheduler.
    private val welcomeTimer by lazy { TimerKt.createTimer(this) }
    /**
     * Fires connectInBackground after the current backoff; cleanupConnection cancels it, so at
     * most one reconnect is pending.
     */
    private val reconnectTimer by lazy { TimerKt.createTimer(this) }

    // note: the following variables are protected by monitor
    private var backoffMillis = 0
    /**
     * Set by cleanupConnection before it disconnects, so the resulting onDisconnected does not
     * schedule a second reconnect; each new attempt clears it.
     */
    private var disconnectedByClient = false

    /**
     * Re-read on each access, so retry and timeout values come from the current config.
     */
    private val webSocketConfig
        get() = ifaceClient.connection.config.options

    override fun getAppContext() = owner.appContext

    /**
     * Called when welcome timeout elapses.
     */
    private fun onHandshakeTimeout() {
        Log2.info { "${describeObjectBracketed(this)} timeout while waiting for welcome" }

        synchronized(this) {
            if (state != State.CLOSED) {
                // Reconnects at once, without the backoff delay, since the socket opened but never
                // completed the handshake.
                resetAndReconnect()
            }
        }
    }

    /**
     * Cleanup current connection and initiate a new one (unless closed).
     */
    private fun resetAndReconnect() {
        synchronized(this) {
            if (state != State.CLOSED) {
                cleanupConnection()

                connectInBackground()
            }
        }
    }

    /**
     * Cleanup current connection and schedule a reconnect (unless closed).
     */
    private fun scheduleReconnect() {
        synchronized(this) {
            if (state != State.CLOSED) {
                cleanupConnection()

                // Moving from CONNECTED to RECONNECTING makes setState emit a connected change.
                setState(State.RECONNECTING)

                Log2.trace { "${describeObjectBracketed(this)} reconnecting in $backoffMillis ms" }

                // Uses the delay from before doubling; the doubled value applies to the next
                // failure.
                reconnectTimer.start(backoffMillis.toLong()) { connectInBackground() }

                // Capped by maxRetryInterval, so a long outage retries at that fixed interval.
                backoffMillis = (backoffMillis * 2).coerceAtMost(webSocketConfig.maxRetryInterval)
            }
        }
    }

    /**
     * Send allocate request, create WebSocket and start asynchronous connection.
     */
    private fun connectInThread() {
        synchronized(this) {
            if (state == State.CLOSED) {
                return
            }

            // Clears the flag that an earlier cleanup set, so disconnects of the new socket
            // trigger reconnects again.
            setState(State.CONNECTING)
            disconnectedByClient = false
        }

        Log2.trace { "${describeObjectBracketed(this)} connecting" }

        val serializedResult: ByteArray =
            try {
                // Blocks this worker thread until the allocate call returns, which is why
                // connectInBackground starts it on its own thread.
                runBlocking {
                    ifaceClient.sendCall(
                        ifaceClient.connection.apiClient,
                        endpoint,
                        ControlCommands.INSTANCE.allocateWebSocket,
                        ControlCommands.INSTANCE.allocateWebSocket,
                        emptyList(),
                        null,
                        null,
                        0,
                        lazy { ByteArray(0) },
                        10000,
                        false,
                    )
                }
            } catch (e: IfaceException) {
                Log2.info { "${describeObjectBracketed(this)} cannot allocate WebSocket: ${e.message}" }
                // Failures before any socket exists go through the same backoff path as socket
                // errors.
                scheduleReconnect()
                return
            }

        val serverInfo =
            try {
                // Deserialize the allocate result into WebSocketInfo
                deserializeWelcome(serializedResult)
            } catch (e: DecodeException) {
                Log2.info { "${describeObjectBracketed(this)} cannot deserialize allocate result: ${e.message}" }
                scheduleReconnect()
                return
            }

        synchronized(this) {
            // Stored under the lock because getLabel reads it while synchronized.
            welcome = serverInfo
        }

        Log2.trace { "${describeObjectBracketed(this)} creating WebSocket for $serverInfo" }
        val builder =
            WebSocketFactory()

        val sslSocketFactory = ifaceClient.scope.sslSocketFactory
        if (sslSocketFactory != null) {
            // Only replaces the factory default when the scope supplies an SSL socket factory.
            builder.setSSLSocketFactory(sslSocketFactory)
        }

        val webSocket =
            try {
                // Only builds the socket object; nothing is sent until connect().
                builder.createSocket(serverInfo.url)
            } catch (e: IOException) {
                Log2.info { "${describeObjectBracketed(this)} cannot create WebSocket for $serverInfo: ${e.message}" }
                scheduleReconnect()
                return
            }

        val userAgentSpec =
            ifaceClient.connection.config.options.userAgentSpec
        // Prefers the configured spec, then the http.agent system property; if both are null, no
        // User-Agent header is added.
        val userAgent = userAgentSpec?.buildUserAgent() ?: System.getProperty("http.agent")

        if (userAgent != null) {
            webSocket.addHeader("User-Agent", userAgent)
        }

        synchronized(this) {
            // close() may have run during the allocation; the created socket is then dropped
            // without ever connecting.
            if (state == State.CLOSED) {
                return
            }

            this.webSocket = webSocket

            // Registers this adapter, so the library delivers onConnected, onDisconnected, onError
            // and frames to the methods below.
            webSocket.addListener(this)
        }

        try {
            // connect() blocks until the opening handshake succeeds or fails. It runs outside the
            // lock, so close() and the callbacks are not held off meanwhile.
            webSocket.connect()
        } catch (sse: WebSocketException) {
            Log2.info { "${describeObjectBracketed(this)} cannot connect to ${serverInfo.url}: ${sse.message}" }
            scheduleReconnect()
        }
    }

    /**
     * Reads the versioned allocate result.
     */
    private fun deserializeWelcome(bytes: ByteArray): WebSocketInfo {
        val reader = ByteReader(bytes)
        // Layout: an int version that must equal WebSocketInfo's default id, then a nested byte
        // block with the socket id and then the URL as strings.
        val version = reader.readInt()
        if (version != WebSocketInfo.getDefaultId()) {
            throw DecodeException("unsupported class version (expected ${WebSocketInfo.getDefaultId()} actual $version)", null)
        }

        val payloadReader = ByteReader(reader.readBytes())
        val socketId = payloadReader.readString()
        val url = payloadReader.readString()
        return WebSocketInfo(socketId, url)
    }

    /**
     * Callers hold the monitor. Setting the same state twice does nothing. HANDSHAKING to
     * CONNECTED emits a change, CONNECTING to HANDSHAKING does not.
     */
    private fun setState(newState: State) {
        val oldState = state
        if (newState == oldState) {
            return
        }

        Log2.trace { "${describeObjectBracketed(this)} state = $newState" }

        state = newState

        val wasConnected = oldState == State.CONNECTED
        val isConnected = newState == State.CONNECTED
        if (isConnected != wasConnected) {
            ifaceClient.connection.runOnMainThread {
                EmittersKt.emitUnit(connectedFlow.onChanged)
            }
        }
    }

    private fun connectInBackground() {
        // A daemon thread, so a pending connect attempt does not keep the JVM alive.
        thread(isDaemon = true, block = ::connectInThread)
    }

    /**
     * Callback invoked right after the WebSocket has been connected.
     */
    override fun onConnected(
        webSocket: WebSocket,
        headers: Map<String, List<String>>,
    ) {
        Log2.trace { "${describeObjectBracketed(this)} onConnected()" }

        synchronized(this) {
            if (state == State.CLOSED) {
                return
            }

            // The socket is open, but isConnected stays false until a welcome arrives.
            setState(State.HANDSHAKING)

            // each time when entering connected state, reset reconnection backoff
            backoffMillis = webSocketConfig.initialRetryInterval
        }

        // If no welcome arrives within welcomeTimeout ms, onHandshakeTimeout tears down and
        // reconnects.
        welcomeTimer.start(webSocketConfig.welcomeTimeout.toLong()) { onHandshakeTimeout() }

        try {
            sendMessage(HelloMessage())
        } catch (ce: IfaceException) {
            Log2.info { "${describeObjectBracketed(this)} cannot send hello: $ce" }
            // A failed hello counts as a connection failure and goes through backoff.
            scheduleReconnect()
        }
    }

    /**
     * Callback invoked after the WebSocket has been closed.
     */
    override fun onDisconnected(
        webSocket: WebSocket,
        serverCloseFrame: WebSocketFrame?,
        clientCloseFrame: WebSocketFrame?,
        closedByServer: Boolean,
    ) {
        val disconnectedByClient: Boolean
        synchronized(this) {
            // Copies the flag under the lock and acts on it outside, since scheduleReconnect takes
            // the lock itself.
            disconnectedByClient = this.disconnectedByClient
        }

        Log2.trace {
            "${describeObjectBracketed(this)} onDisconnected(): closedByServer=$closedByServer disconnectedByClient=$disconnectedByClient"
        }

        // Reconnect if not disconnected by the client.
        if (!disconnectedByClient) {
            scheduleReconnect()
        }
    }

    /**
     * Callback invoked on error during connection.
     */
    override fun onError(
        webSocket: WebSocket,
        cause: WebSocketException,
    ) {
        Log2.info { "${describeObjectBracketed(this)} onError(): $cause" }
        scheduleReconnect()
    }

    /**
     * Exception handler invoked when an uncaught exception occurs in a callback method.
     */
    override fun handleCallbackError(
        webSocket: WebSocket,
        tr: Throwable,
    ) {
        Log2.info { "${describeObjectBracketed(this)} unhandled exception in callback: $tr" }

        // Rethrows on the app scheduler so the throwable surfaces there rather than only in the
        // library's callback thread.
        ifaceClient.connection.appContext.scheduler.post {
            throw tr
        }
    }

    /**
     * Callback invoked after a binary frame was received.
     */
    override fun onBinaryMessage(
        webSocket: WebSocket,
        binary: ByteArray,
    ) {
        Log2.trace { "${describeObjectBracketed(this)} < ${HexDump.toHex(binary)}" }

        var decrypted = binary
        val aesConfig = ifaceClient.connection.config.defaultConfig
        if (aesConfig != null) {
            try {
                // A null result from decrypt leaves the raw frame in use.
                decrypted = AesCodec.decrypt(AesCipher.INSTANCE, binary, aesConfig) ?: binary
            } catch (e: CryptoException) {
                Log2.info { "${describeObjectBracketed(this)} cannot decrypt server message with AES: ${e.message}" }
                // An undecryptable frame drops the whole connection rather than skipping the
                // frame.
                scheduleReconnect()
                return
            }
        }

        val message: ProtocolMessage
        try {
            message = MessageDeserializer.decode(ProtocolMessage.Companion, decrypted)
        } catch (e: DecodeException) {
            Log2.info { "${describeObjectBracketed(this)} cannot deserialize server message: ${e.message}" }
            scheduleReconnect()
            return
        }

        Log2.trace { "${describeObjectBracketed(this)} < $message" }

        when (message) {
            is WelcomeMessage -> {
                handleWelcome(message)
            }

            is EventMessage -> {
                forwardEventToListener(message)
            }

            is PropertyChangeMessage -> {
                forwardMessageToListener(message)
            }

            else -> {
                // The library passes exceptions thrown from a listener to handleCallbackError,
                // which rethrows them on the scheduler.
                throw IllegalStateException("unhandled message $message")
            }
        }
    }

    /**
     * Handle welcome message from server.
     */
    @Synchronized
    private fun handleWelcome(welcomeMessage: WelcomeMessage) {
        // A welcome that arrives after close() is ignored, so waiters that close() already failed
        // are not resumed.
        if (state == State.CLOSED) {
            return
        }

        setState(State.CONNECTED)

        // handshake completed
        welcomeTimer.cancel()

        // Runs under the monitor; waiters are resumed only after the state reads CONNECTED.
        drainPendingContinuations { it.resume(Unit) }
    }

    val isConnected: Boolean
        @Synchronized
        get() = state == State.CONNECTED

    private fun forwardMessageToListener(message: PropertyChangeMessage) {
        ifaceClient.scope.dispatchProperty(this, message.propertyName, message.serializedValue)
    }

    private fun forwardEventToListener(message: EventMessage) {
        ifaceClient.scope.dispatchEvent(this, message.eventName, message.serializedArg)
    }

    /**
     * Callers hold the monitor. It copies then clears, so entries added while visiting are not
     * visited or wiped and the list is never modified mid-iteration.
     */
    private fun drainPendingContinuations(visitor: (CancellableContinuation<Unit>) -> Unit) {
        val tmp = pendingContinuations.toList()
        pendingContinuations.clear()

        for (entry in tmp) {
            visitor(entry)
        }
    }

    /**
     * Example: "IfaceWebSocketConnection|" plus the allocated URL, or the endpoint before
     * allocation, plus "|CONNECTED".
     */
    @Synchronized
    override fun getLabel(): String =
            "IfaceWebSocketConnection|" +
                (welcome?.url ?: endpoint) +
                "|" + state

    override fun getAlias(): String = Labeled.LabelFormat.bracketed(this)

    /**
     * Callers hold the monitor. The flag is set before disconnect() so the callback it triggers
     * does not reconnect, and both timers are cancelled so no stale timeout or retry fires.
     */
    private fun cleanupConnection() {
        disconnectedByClient = true
        webSocket?.disconnect()
        webSocket = null
        welcome = null
        welcomeTimer.cancel()
        reconnectTimer.cancel()
    }

    override fun close() {
        Log2.trace { "${describeObjectBracketed(this)} close()" }

        synchronized(this) {
            // CLOSED is set first, so a running connect thread or timer callback that then takes
            // the lock stops at its CLOSED check.
            setState(State.CLOSED)

            cleanupConnection()

            drainPendingContinuations { continuation ->
                continuation.resumeWithException(CancellationException("socket closed"))
            }
        }
    }

    private fun requireWebSocket(): WebSocket {
        // Throws IllegalStateException when no socket is attached, before allocation or after
        // cleanup.
        return checkNotNull(webSocket) {
            "not connected"
        }
    }

    private fun sendMessage(msg: ConnectMessage) {
        Log2.trace { "${describeObjectBracketed(this)} > $msg" }

        // Serialized, then encrypted only when a default AES config exists, otherwise sent as is;
        // this mirrors onBinaryMessage.
        val serialized = MessageSerializer.serialize(msg)

        val aesConfig = ifaceClient.connection.config.defaultConfig
        val encrypted =
            aesConfig?.let {
                try {
                    AesCodec.encrypt(AesCipher.INSTANCE, serialized, it)
                } catch (ce: CryptoException) {
                    // Crypto failures are rethrown as ClientException with the cause attached.
                    throw ClientException("cannot encrypt client message with AES: ${ce.message}", ce)
                }
            } ?: serialized

        Log2.trace { "${describeObjectBracketed(this)} > ${HexDump.toHex(encrypted)}" }

        requireWebSocket().sendBinary(encrypted)
    }

    /**
     * Normal order: CONNECTING, HANDSHAKING, CONNECTED; failures go to RECONNECTING, and CLOSED
     * comes only from close().
     */
    private enum class State {
        DISCONNECTED,
        CONNECTING,
        HANDSHAKING,
        CONNECTED,
        RECONNECTING,
        CLOSED,
    }
}
