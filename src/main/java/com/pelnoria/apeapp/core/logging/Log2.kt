/*
 * Log2 forwards each of its logging calls to a delegate, creating and keeping a default logger on
 * first use if none was set.
 */
package com.pelnoria.apeapp.core.logging

object Log2 : Logger {
    private var delegate: Logger? = null

    override fun traceDefault() = getDelegate().traceDefault()

    override fun trace(msg: () -> String) = getDelegate().trace(msg)

    override fun debug(msg: () -> String) = getDelegate().debug(msg)

    override fun warn(msg: () -> String) = getDelegate().warn(msg)

    override fun info(msg: () -> String) = getDelegate().info(msg)

    override fun close() = getDelegate().close()

    // created lazily on first use
    fun getDelegate(): Logger {
        val current = delegate
        if (current != null) {
            return current
        }
        return SinkLogger(null, 1, null).also { delegate = it }
    }

    fun setDelegate(value: Logger) {
        // The replaced logger is closed first.
        delegate?.close()
        delegate = value
    }

    fun setDelegates(delegates: List<Logger>) {
        val size = delegates.size
        // An empty list gives the no-op logger, a single logger is used as is, and two or more are
        // wrapped in one CompositeLogger.
        setDelegate(if (size != 0) if (size != 1) CompositeLogger(delegates) else delegates.single() else NoOpLogger.INSTANCE)
    }
}
