package com.dorsatec.acidapechess.engine.core

import com.pelnoria.apeapp.core.io.IOChannel
import com.pelnoria.apeapp.core.io.ReaderWriterStream
import com.pelnoria.apeapp.core.logging.Log2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One communication channel within a process.
 */
class EngineProcessIOChannel(
    val config: EngineStreams
) : IOChannel<String, String>(
    config.name,
    ReaderWriterStream(
        config.getInputStream(),
        config.getOutputStream()
    ),
    Log2
) {

    private val closed = AtomicBoolean(false)

    override fun close() {
        // getAndSet makes only the first close() launch the shutdown step; later calls skip it.
        if (!closed.getAndSet(true)) {
            // The launched block runs asynchronously, so super.close() below does not wait for it.
            // The build has no Android main dispatcher (kotlinx-coroutines-android), so it runs
            // on the IO dispatcher.
            GlobalScope.launch(Dispatchers.IO) {
                Log2.trace { "closing engine process ${config.name}" }
                try {
                    config.startWriting()
                } catch (e: IOException) {
                    Log2.info { e.toString() }
                }
            }
        }

        // Runs on every call, including repeated ones.
        super.close()
    }

}
