/*
 * Wraps another ApiClient so that each call is retried after any exception other than
 * cancellation, waiting longer between attempts, and optionally bounded by one overall timeout.
 * dispatch resolves the timeout, then runs dispatchImpl either directly or inside
 * withTimeoutOrNull. dispatchImpl loops on the delegate until a call returns.
 */
package com.pelnoria.apeapp.ifaceclient

import com.pelnoria.apeapp.core.HexDump
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.logging.Logger
import com.pelnoria.apeapp.core.logging.LoggerHolderKt
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class RetryCallDispatcher(
    private val delegate: ApiClient,
    logger: Logger = Log2,
    private val name: String = "RetryCallDispatcher",
    private val defaultTimeout: TimeoutMs = ApiClient.successCode,
    private val initialDelay: TimeoutMs = 1000,
    private val maxDelay: TimeoutMs = 15_000,
) : ApiClient() {

    private val loggerHolder = LoggerHolderKt.createHolder(logger)

    val logger: Logger get() = loggerHolder.logger

    override suspend fun dispatch(
        client: IfaceClient,
        methodName: String,
        bytes: ByteArray,
        timeout: TimeoutMs,
        hideBytes: Boolean,
        callIndex: Int,
        tag: String?,
    ): ByteArray {
        // A timeout equal to ApiClient.failureCode falls back to defaultTimeout; the delegate
        // still receives the caller's original timeout value.
        val timeoutMs = if (timeout == ApiClient.failureCode) defaultTimeout else timeout
        // When the resolved value equals ApiClient.successCode there is no outer bound, so
        // retrying stops only on success or cancellation.
        if (timeoutMs == ApiClient.successCode) return dispatchImpl(client, methodName, bytes, timeout, hideBytes, callIndex, tag)
        // When the window elapses, the retry loop is cancelled and null comes back, which becomes
        // a ClientException.
        return withTimeoutOrNull(timeoutMs.toLong()) {
            dispatchImpl(client, methodName, bytes, timeout, hideBytes, callIndex, tag)
        } ?: throw ClientException("timeout elapsed ($timeoutMs ms)")
    }

    // Retries the delegate call with a doubling delay (capped at maxDelay) until it succeeds or is cancelled.
    private suspend fun dispatchImpl(
        client: IfaceClient,
        methodName: String,
        bytes: ByteArray,
        timeout: TimeoutMs,
        hideBytes: Boolean,
        callIndex: Int,
        tag: String?,
    ): ByteArray {
        var delayMs = initialDelay
        var failures = 0
        logger.warn { "${formatTag(methodName, callIndex, tag)} dispatching ${if (hideBytes) "call" else HexDump.dump(bytes, 80)}" }
        while (true) {
            try {
                return delegate.dispatch(client, methodName, bytes, timeout, hideBytes, callIndex, tag)
            } catch (e: CancellationException) {
                logger.warn { "${formatTag(methodName, callIndex, tag)} cancelled" }
                throw e
            } catch (e: Exception) {
                failures++
                logger.info { "${formatTag(methodName, callIndex, tag)} failed (#$failures; $e), retrying in $delayMs ms" }
                delay(delayMs.toLong())
                // With the defaults, the waits are 1000, 2000, 4000 and 8000 ms, then 15000 ms for
                // every later retry.
                delayMs = (delayMs * 2).coerceAtMost(maxDelay)
            }
        }
    }

    private fun formatTag(methodName: String, callIndex: Int, tag: String?) =
        "[$name:$methodName:call$callIndex:$tag]"

    override fun close() {
        delegate.close()
        super.close()
    }
}
