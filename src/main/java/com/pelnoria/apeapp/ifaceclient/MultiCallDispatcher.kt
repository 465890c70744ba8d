/*
 * Sends calls through a wrapped ApiClient to a primary endpoint and, on failure, to its configured
 * fallback endpoints, while tracking whether each endpoint is up. dispatch takes the endpoints
 * marked up, or all of them if none are, splits the timeout among them and tries them in order,
 * retrying each with doubling delays. The up flags live in a State map guarded by lock, are saved
 * to Settings2 under stateKey after a change and are reloaded at construction. Each endpoint left
 * down gets a timer that pings it at growing intervals until it answers.
 */
package com.pelnoria.apeapp.ifaceclient

import app.cache.result.ControlCommands
import app.cache.result.CryptoException
import com.pelnoria.apeapp.core.AppContextProvider
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.ValueStates
import com.pelnoria.apeapp.core.coroutines.ReplaceableJob
import com.pelnoria.apeapp.core.host.TimerKt
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.logging.Logger
import com.pelnoria.apeapp.core.logging.LoggerHolderKt
import com.pelnoria.apeapp.core.storage.Settings2
import java.io.Closeable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable

/**
 * initialDelay and maxDelay bound the retry back-off within one dispatch. timeoutDefault replaces
 * sentinel timeouts, timeoutMs is the first ping delay of each endpoint, pingMaxInterval caps that
 * delay and callTimeout bounds a single ping call.
 */
class MultiCallDispatcher(
    private val appContext: BaseComponent,
    private val scope: CoroutineScope,
    private val delegate: ApiClient,
    private val store: Settings2,
    private val stateKey: String,
    logger: Logger = Log2,
    val timeoutDefault: Int = 30000,
    val initialDelay: Int = 1000,
    val maxDelay: Int = 15000,
    private val timeoutMs: Int = 1000,
    private val pingMaxInterval: Int = 60000,
    private val callTimeout: Int = 10000,
) : ApiClient(), AppContextProvider {

    override fun getAppContext() = appContext

    private val scheduler = LoggerHolderKt.createHolder(logger);

    private fun tagName() = "[MultiCallDispatcher]"
    private fun callLogTag(nr: Int, type: String) = "[MultiCallDispatcher:call$nr:$type]"
    /**
     * Guards state, the endpoints' up flags and closed; scheduleEndpointPing takes it before the
     * endpoint's watchdog monitor.
     */
    private val lock = Any()
    /**
     * Set once by close; after that scheduleEndpointPing starts no timers.
     */
    private var closed = false;
    val maxRetries = 0

    // endpoint -> fallback endpoints
    private val endpointNames = HashMap<String, List<String>>()

    /**
     * Holds either a response or a captured ProtocolException to be thrown later, so dispatch can
     * update state before delivering the outcome; a null DispatchResult instead means the endpoint
     * is down.
     */
    private class DispatchResult(val producer: () -> ByteArray) {
    }

    fun putEndpointNames(endpoint: String, list: List<String>) {
        endpointNames[endpoint] = list
    }

    fun getEndpointNames(endpoint: String): List<String> {
        // An endpoint with no registered fallbacks yields an empty list, so dispatch uses only
        // that endpoint.
        return endpointNames[endpoint] ?: emptyList<String>();
    }

    fun getScheduler()  = scheduler.logger

    /**
     * Per-endpoint record of the up flag, an unsaved-change flag, the next ping delay, the job
     * scope that pings run in and the watchdog timer for the next ping.
     */
    class EndpointState(
        private val appContext: BaseComponent,
        val endpointName: String,
        isUpInit: Boolean,
        scope: CoroutineScope,
        val initialDelay: Int
    ) : Closeable,
        AppContextProvider {

        override fun getAppContext() = appContext

        /**
         * Set by the isUp callback and cleared by saveState, so saveIfActive writes to the store
         * only after some endpoint's flag was set.
         */
        var pendingPing = false
            private set

        // a change of the up state marks the endpoint for saving and resets its ping delay
        var isUp: Boolean by ValueStates.booleanState(this, isUpInit) { state: EndpointState, _ ->
            state.pendingPing = true
            state.delay = state.initialDelay
        }

        /**
         * Milliseconds until the next ping; doubled by scheduleEndpointPing up to pingMaxInterval
         * and reset by the isUp callback.
         */
        var delay = initialDelay;
        internal val scope = ReplaceableJob(scope);
        val watchdog = TimerKt.createTimer(this)

        fun clearPendingPing() {
            pendingPing = false
        }

        fun toDto() = Dto(isUp)

        /**
         * Stops any running ping coroutine and any pending ping timer.
         */
        override fun close() {
            scope.cancel();
            watchdog.cancel();
        }

        /**
         * Only isUp is persisted, so a loaded endpoint starts with a fresh delay and no unsaved
         * change.
         */
        @Serializable
        class Dto(
            private val isUp: Boolean
        ) {

            fun toEndpointState(
                appContext: BaseComponent, endpointName: String,
                scope: CoroutineScope, initialDelay: Int
            ): EndpointState {
                return EndpointState(appContext, endpointName, isUp, scope, initialDelay)
            }
        }
    }

    /**
     * Endpoint states are created on first use, start up and take timeoutMs as their first ping
     * delay.
     */
    class State(private val appContext: BaseComponent, private val scope: CoroutineScope, private val timeoutMs: Int) :
        Closeable, AppContextProvider {
        override fun getAppContext() = appContext
        private val endpoints = HashMap<String, EndpointState>()
        fun getOrCreateEndpoint(name: String) =
            endpoints.getOrPut(name) { EndpointState(appContext, name, true, scope, timeoutMs) }

        fun hasPendingPing() = endpoints.values.any { it.pendingPing }
        fun clearPendingPings() = endpoints.values.forEach { it.clearPendingPing() }

        @Serializable
        class Dto(private val endpoints: Map<String, EndpointState.Dto>) {

            /**
             * Rebuilds each endpoint from its saved up flag, using the map key as its name.
             */
            fun toState(appContext: BaseComponent, scope: CoroutineScope, timeoutMs: Int): State {
                val state = State(appContext, scope, timeoutMs)
                for ((key, value) in endpoints) {
                    state.endpoints[key] = value.toEndpointState(appContext, key, scope, timeoutMs);
                }
                return state;
            }
        }

        fun toDto() = Dto(endpoints.mapValues { it.value.toDto() })

        override fun close() {
            endpoints.values.forEach { it.close() }
        }
    }

    /**
     * With nothing stored, every endpoint starts up in a fresh State.
     */
    private fun loadState(): State {
        val dto = store.getObjectOrNull(stateKey, State.Dto.serializer());
        if (dto != null) {
            return dto.toState(appContext, scope, timeoutMs)
                ?: State(appContext, scope, timeoutMs);
        }
        return State(appContext, scope, timeoutMs);
    }

    /**
     * Clearing the flags after the write makes later saveIfActive calls skip the store until
     * another change.
     */
    private fun saveState() {
        store.putObjectWithJson(stateKey, state.toDto(), State.Dto.serializer())
        state.clearPendingPings();
    }

    private fun saveIfActive() {
        if (state.hasPendingPing()) {
            saveState();
        }
    }

    /**
     * A successful ping marks the endpoint up and starts no timer; a failed one schedules the next
     * ping with the delay already doubled by the previous scheduling.
     */
    private fun ping(endpoint: EndpointState, client: IfaceClient) {
        endpoint.scope.launch {
            withContext(Dispatchers.Main) {
                getScheduler().warn { "${tagName()} pinging endpoint ${endpoint.endpointName}" }
                val up = pingEndpoint(client, endpoint.endpointName);
                synchronized(lock) {
                    endpoint.isUp = up
                    saveIfActive();
                }
                if (up) {
                    getScheduler().warn { "${tagName()} endpoint ${endpoint.endpointName} is now up" }
                } else {
                    getScheduler().warn { "${tagName()} endpoint ${endpoint.endpointName} is still down" }
                    scheduleEndpointPing(endpoint, client)
                };
            }
        }
    }

    private fun scheduleEndpointPing(endpoint: EndpointState, client: IfaceClient) {
        synchronized(lock) {
            synchronized(endpoint.watchdog) {
                if (closed) return
                // An active timer means a ping is already pending, so several dispatches leaving
                // the same endpoint down don't stack timers.
                if (endpoint.watchdog.isActive()) return
                getScheduler().warn { "${tagName()} scheduling ping of ${endpoint.endpointName} in ${endpoint.delay} ms" }
                endpoint.watchdog.start(endpoint.delay.toLong()) {
                    ping(endpoint, client)
                }
                // Doubled after starting, so with the defaults successive waits are 1000, 2000,
                // 4000 ms and so on, up to 60000 ms.
                endpoint.delay = (endpoint.delay * 2).coerceAtMost(pingMaxInterval)
            }
        }
    }

    /**
     * A ProtocolException counts as up like a normal reply; only CryptoException counts as down,
     * and other exceptions leave the ping coroutine.
     */
    private suspend fun pingEndpoint(client: IfaceClient, endpointName: String): Boolean {
        return try {
            client.sendCall(
                delegate, endpointName,
                ControlCommands.INSTANCE.ping, ControlCommands.INSTANCE.ping,
                listOf(),
                null, null, 0,
                lazy { byteArrayOf() },
                callTimeout,
                false
            );
            true
        } catch (e: ProtocolException) {
            true
        } catch (e: CryptoException) {
            false
        }
    }

    private suspend fun dispatchToEndpointImpl(
        client: IfaceClient,
        endpoint: EndpointState, bytes: ByteArray, timeout: Int, isTransient: Boolean,
        retries: Int, name: String,
    ): DispatchResult? {
        return try {
            val response = delegate.dispatch(client, endpoint.endpointName, bytes, timeout, isTransient, retries, name);
            DispatchResult { response }
        } catch (e: ProtocolException) {
            // Captured rather than thrown, so the endpoint counts as up and no fallback is tried;
            // dispatch rethrows it through producer.
            DispatchResult { throw e }
        } catch (e: CryptoException) {
            null
        }
    }

    private suspend fun dispatchToEndpoint(
        client: IfaceClient,
        endpoint: EndpointState, bytes: ByteArray, timeout: Int, isTransient: Boolean,
        retries: Int, name: String
    ): DispatchResult? {
        // The timeout covers the whole retry loop including back-off waits; on expiry the result
        // is null, like a down endpoint, and the endpoint keeps isUp false from its last failed
        // try.
        return withTimeoutOrNull(timeout.toLong()) {
            getScheduler().warn { "${callLogTag(retries, name)} dispatching to endpoint ${endpoint.endpointName} (timeout: $timeout ms)" }
            var delay = initialDelay;
            var attempt = 0;
            var response =
                dispatchToEndpointImpl(client, endpoint, bytes, timeout, isTransient, retries, name)
            while (true) {
                synchronized(lock) {
                    // Recording every attempt lets a success after failures set the endpoint up
                    // again.
                    endpoint.isUp = response != null
                }
                if (response != null) {
                    break
                }
                attempt++;
                // With maxRetries at 0 this never holds, so the loop ends only on a response or
                // when withTimeoutOrNull expires.
                if (maxRetries != 0 && attempt >= maxRetries) {
                    getScheduler().warn { "${callLogTag(retries, name)} endpoint ${endpoint.endpointName} is down (max retries reached)" }
                    return@withTimeoutOrNull null;
                }
                getScheduler().warn { "${callLogTag(retries, name)} endpoint ${endpoint.endpointName} is down (#$attempt), retrying in $delay ms" }
                delay(delay.toLong());
                // With the defaults, waits run 1000, 2000, 4000, 8000, then 15000 ms each time.
                delay = (delay * 2).coerceAtMost(maxDelay);
                getScheduler().warn { "${callLogTag(retries, name)} dispatching to endpoint ${endpoint.endpointName} (timeout: $timeout ms)" }
                response =
                    dispatchToEndpointImpl(client, endpoint, bytes, timeout, isTransient, retries, name)
            }
            response;
        }
    }

    override suspend fun dispatch(
        client: IfaceClient,
        endpoint: String, bytes: ByteArray, timeout: Int, isTransient: Boolean,
        retries: Int, name: String
    ): ByteArray {
        val upEndpoints: List<EndpointState>;
        var result: DispatchResult?;
        val allEndpoints = synchronized(lock) {
            (listOf(endpoint) + getEndpointNames(endpoint))
                .map { state.getOrCreateEndpoint(it) }
                .also {
                    // For example, with the primary down and one of two fallbacks up, only that
                    // fallback is tried; with all three down, all three are tried.
                    upEndpoints = it.filter { it.isUp }
                        .ifEmpty { it }
                }
        }
        // if thread is cancelled within coroutine withContext,
        // handle effects before throwing the exception outside the coroutine.
        var cancellationException: CancellationException? = null;
        try {
            result = withContext(Dispatchers.IO) {
                val endpointTimeout =
                    if (timeout == ApiClient.failureCode || timeout == ApiClient.successCode) {
                        timeoutDefault
                    } else {
                        // For example, a 9000 ms timeout over three up endpoints gives each 3000
                        // ms, covering its retries too.
                        timeout / upEndpoints.size;
                    }
                var dispatchRes: DispatchResult? = null;
                // Stops at the first non-null result, including one that holds a
                // ProtocolException.
                for (endpoint in upEndpoints) {
                    dispatchRes =
                        dispatchToEndpoint(
                            client,
                            endpoint, bytes, endpointTimeout, isTransient, retries, name
                        )
                    if (dispatchRes != null) {
                        break;
                    }
                }
                dispatchRes;
            }
        } catch (e: CancellationException) {
            getScheduler().warn { "${callLogTag(retries, name)} cancelled" }
            result = null;
            cancellationException = e;
        }
        // Saves flags changed during the attempts; down endpoints include untried ones that were
        // already down.
        val downEndpoints = synchronized(lock) {
            saveIfActive()
            allEndpoints.filter { !it.isUp }
        }
        for (endpoint in downEndpoints) {
            scheduleEndpointPing(endpoint, client);
        }
        if (cancellationException != null) {
            throw cancellationException;
        }
        if (result == null) {
            // Reached when every tried endpoint timed out or failed with CryptoException.
            throw ClientException("cannot send call to $endpoint: primary and secondary endpoints are down")
        }
        // Returns the response or throws the captured ProtocolException.
        return result.producer();
    }

    /**
     * The check and set of closed under lock make only the first call close the state, the
     * delegate and the base client.
     */
    override fun close() {
        val skip = synchronized(lock) {
            closed.also {
                if (!it) {
                    state.close()
                    closed = true
                }
            }
        }
        if (skip) {
            // already closed
            return;
        }
        delegate.close();
        super.close();
    }

    /**
     * Declared last, so it is loaded during construction after lock and closed; loadState reads
     * only constructor parameters.
     */
    private var state: State = loadState()
}
