/*
 * Runs a websocket session against a Lichess socket endpoint: it builds the URI from apiPath and
 * sri, keeps the link alive with a ping/pong cycle, turns incoming text into Message objects, and
 * tracks a server message version. Frames arrive in onMessage, are parsed there, then posted to
 * the dispatcher, where handleVersioned drops repeats, prunes acknowledged sends and forwards the
 * rest to onEvent. Outgoing commands are encoded with _plainJson; those needing an ack wait in
 * _pendingMessages and are resent on each reconnect until a later version arrives. Subclasses
 * supply apiPath, the message types and onEvent.
 */
package com.dorsatec.acidapechess

import app.ui.widget.App
import com.pelnoria.apeapp.core.host.DebouncerKt.createDebouncer
import com.pelnoria.apeapp.core.json.decodeFromElementOrNull
import com.pelnoria.apeapp.core.json.decodeFromStringOrNull
import com.pelnoria.apeapp.core.logging.Log2
import com.dorsatec.acidapechess.online.lichess.core.Command
import com.dorsatec.acidapechess.online.lichess.core.CommandWithArgument
import com.dorsatec.acidapechess.online.lichess.core.Message
import com.dorsatec.acidapechess.online.lichess.core.MessageList
import com.dorsatec.acidapechess.online.lichess.core.UnknownMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer

abstract class LichessSocketConnection(app: App, val listener: SessionCookie?, private val sri: String) : WebSocketConnection(app, listener?.cookie) {
    /**
     * A sent text tagged with _messageVersion at send time; it counts as acknowledged once a
     * message with a higher version is handled.
     */
    private class SentMessage(
        val message: String,
        val version: Int
    )

    /**
     * Highest version accepted so far; starting at 0 means the first message with version 1 is
     * taken.
     */
    private var _messageVersion: Int = 0

    /**
     * When false, pings carry no version and sendCommand/sendCommandWithArgument default to
     * needsAck = false.
     */
    open val isVersioned: Boolean
        get() = true

    /**
     * Next ping goes out 2 s after a pong; if no pong arrives within 8 s of a ping, the connection
     * is reset.
     */
    private val _pingTimeoutMs = 8000
    private val _pingIntervalMs = 2000
    /**
     * Set when a ping is sent; onPong measures lag from it.
     */
    private var _pingStartNanos = 0L
    private val _pendingMessages = mutableListOf<SentMessage>()

    private val _pingTimer = createDebouncer(this)
    private val _pongTimer = createDebouncer(this)

    /**
     * encodeDefaults is needed so default fields such as the ping's "t" = "p" are written; without
     * it the ping would be sent without its type.
     */
    private val _plainJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    abstract val apiPath: String

    override val uri: String
        get() = "${LichessApi.INSTANCE.socketUrl}/$apiPath?mobile=1&sri=$sri"

    override val userAgent: String
        get() = LichessApi.INSTANCE.userAgent

    @Serializable
    private class UnversionedPingCommand(@SerialName("t") val type: String = "p")

    /**
     * With _messageVersion = 5 this encodes as {"v":5,"t":"p"}.
     */
    @Serializable
    private class VersionedPingCommand(@SerialName("v") val version: Int, @SerialName("t") val type: String = "p")

    /**
     * Picks the registered Message subclass from the "t" field of each incoming object.
     */
    private val _messageJson = Json {
        ignoreUnknownKeys = true
        classDiscriminator = "t"
        serializersModule = createSerializersModule()
    }

    private fun sendPing() {
        if (isVersioned) {
            val messageObject = VersionedPingCommand(_messageVersion)
            sendSerialized(messageObject, needsAck = false)
        } else {
            val messageObject = UnversionedPingCommand()
            sendSerialized(messageObject, needsAck = false)
        }
    }

    /**
     * Both timers are cancelled first so a stale timeout cannot reset the link after the new ping;
     * the pong timeout is armed after the start time is recorded.
     */
    private fun ping() {
        Log2.trace { "$logTag ping()" }

        _pingTimer.cancel()
        _pongTimer.cancel()

        sendPing()

        _pingStartNanos = System.nanoTime()
        schedulePongTimeout()
    }

    private fun schedulePighTimeout() {
        _pingTimer.debounce(_pingIntervalMs.toLong(), ::ping)
    }

    /**
     * Timers are stopped before the reset so no ping or timeout fires while the socket is being
     * rebuilt.
     */
    private fun resetConnectionAsync() {
        Log2.trace { "$logTag resetConnectionAsync()" }

        _pingTimer.cancel()
        _pongTimer.cancel()

        val task = BackgroundTask()
        task.setBackgroundAction { resetConnection() }
        AppUtils.executeParallel(task)
    }

    private fun schedulePongTimeout() {
        _pongTimer.debounce(_pingTimeoutMs.toLong()) {
            Log2.warn { "$logTag pong not received in $_pingTimeoutMs ms, resetting connection" }

            resetConnectionAsync()
        }
    }

    /**
     * Returns null unless the text is an object with "t" = "b" and an array in "d"; for
     * {"t":"b","d":[a,b]} each item goes through parseElement, and items that decode as neither
     * type are dropped.
     */
    private fun parseBatch(data: String): MessageList? {
        val json = _plainJson.decodeFromStringOrNull(serializer<JsonElement?>(), data)
        val element = json as? JsonObject ?: return null

        val type = (element["t"] as? JsonPrimitive)?.contentOrNull
        if (type != "b") return null

        val dataElement = element["d"]
        val arrayElement = dataElement as? JsonArray ?: run {
            Log2.info { "$logTag d is not an array" }
            return null
        }

        val messages = arrayElement.mapNotNull { item ->
            parseElement(item)
        }

        return MessageList(messages)
    }

    private fun createSerializersModule(): SerializersModule {
        return SerializersModule {
            polymorphic(Message::class) {
                registerMessageTypes(this)
            }
        }
    }

    /**
     * Tries a batch, then the registered types, then UnknownMessage; null only when all three
     * fail, and onMessage then ignores the frame.
     */
    private fun parseMessage(data: String): Message? {
        return parseBatch(data)
            ?: _messageJson.decodeFromStringOrNull(serializer<Message?>(), data)
            ?: _plainJson.decodeFromStringOrNull(serializer<UnknownMessage?>(), data)
    }

    private fun parseElement(data: JsonElement): Message? {
        return _messageJson.decodeFromElementOrNull(serializer<Message?>(), data)
            ?: _plainJson.decodeFromElementOrNull(serializer<UnknownMessage?>(), data)
    }

    /**
     * With _messageVersion = 3, v = 3 returns from the whole method so the message is dropped; v =
     * 6 logs a gap, removes pending sends tagged below 6, and sets the version to 6. A null
     * version skips all checks.
     */
    private fun handleVersioned(message: Message) {
        val version = message.version
        version?.let { v ->
            if (v <= _messageVersion) {
                Log2.trace { "$logTag repeated message (version=$v, _messageVersion=$_messageVersion)" }
                return
            }

            if (v > _messageVersion + 1) {
                Log2.trace { "$logTag some events were missed: version=$v, _messageVersion=$_messageVersion" }
            }

            val acked = _pendingMessages.filter { it.version < v }
            if (acked.isNotEmpty()) {
                val noun = if (acked.size == 1) "message" else "messages"
                Log2.trace { "$logTag ${acked.size} $noun acked" }
                _pendingMessages.removeAll(acked)
            }

            _messageVersion = v
        }

        if (message is MessageList) {
            handleBatch(message)
        } else {
            onEvent(message)
        }
    }

    /**
     * Inner messages are checked one by one, so each carries its own version.
     */
    private fun handleBatch(batch: MessageList) {
        Log2.trace { "$logTag onBatch(): size=${batch.messages.size}" }

        batch.messages.forEach { message ->
            handleVersioned(message)
        }
    }

    /**
     * "0" is the server's pong; only parsing happens on the calling thread, all handling runs on
     * the dispatcher.
     */
    override fun onMessage(data: String) {
        super.onMessage(data)

        if (data == "0") {
            dispatcher.post {
                onPong()
            }
            return
        }

        val message = parseMessage(data) ?: return
        dispatcher.post {
            handleVersioned(message)
        }
    }

    /**
     * Pending sends are kept here, unlike close, so they are resent after reconnecting.
     */
    override fun beforeDisconnect() {
        _pingTimer.cancel()
        _pongTimer.cancel()

        super.beforeDisconnect()
    }

    /**
     * Lag in ms: ping at 1_000_000_000 ns and pong at 1_150_000_000 ns give 150.
     */
    protected fun onPong(): Int {
        val lag = ((System.nanoTime() - _pingStartNanos) / 1_000_000).toInt()
        Log2.trace { "$logTag pong(): lag=$lag" }

        _pingTimer.cancel()
        _pongTimer.cancel()
        schedulePighTimeout()
        return lag
    }

    /**
     * Clearing pending sends stops them from being resent on any later connect.
     */
    override fun close() {
        _pingTimer.cancel()
        _pongTimer.cancel()
        _pendingMessages.clear()

        super.close()
    }

    /**
     * Unacked sends go out before the first ping, which starts the keep-alive cycle.
     */
    override fun onConnectedHook() {
        super.onConnectedHook()

        _pendingMessages.forEach { msg ->
            Log2.trace { "$logTag resending message needing ack (version=${msg.version})" }
            sendMessage(msg.message)
        }
        ping()
    }

    protected inline fun <reified T> sendSerialized(messageObject: T, needsAck: Boolean) {
        sendSerialized(serializer<T>(), messageObject, needsAck)
    }

    protected fun <T> sendSerialized(strategy: SerializationStrategy<in T>, messageObject: T, needsAck: Boolean) {
        val commandString = _plainJson.encodeToString(strategy, messageObject)
        sendString(commandString, needsAck)
    }

    protected abstract fun onEvent(message: Message)

    protected abstract fun registerMessageTypes(builder: PolymorphicModuleBuilder<in Message>)

    /**
     * The send is recorded before sending, tagged with the version current at that moment.
     */
    protected fun sendString(text: String, needsAck: Boolean) {
        if (needsAck) {
            val sentCommand = SentMessage(text, _messageVersion)
            _pendingMessages.add(sentCommand)
        }

        sendMessage(text)
    }

    protected fun sendCommand(command: String, needsAck: Boolean = isVersioned) {
        val messageObject = Command(command)
        sendSerialized(messageObject, needsAck)
    }

    protected fun sendCommandWithArgument(command: String, argument: String, needsAck: Boolean = isVersioned) {
        val messageObject = CommandWithArgument(command, argument)
        sendSerialized(messageObject, needsAck)
    }
}
