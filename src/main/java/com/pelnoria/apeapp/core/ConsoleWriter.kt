/*
 * Keeps a single status line on the terminal, using a carriage return and a redraw that pads or
 * cuts it to the terminal width. When items are given, a background coroutine cycles one item
 * after the status at random intervals. It redraws under this object's lock, so it never
 * interleaves with setStatus or clear. printMessage clears the line before printing so normal
 * output starts clean.
 */
package com.pelnoria.apeapp.core

import com.pelnoria.apeapp.core.t1.TerminalSize
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.Closeable
import java.io.PrintStream
import kotlin.random.Random

class ConsoleWriter(
    val out: PrintStream
) : Closeable {
    object Defaults {
        val items: List<String>? = null
    }

    private var status: String? = null
    private var statusJob: Job? = null

    // Width left for the status text after reserving room for the widest item
    private fun remainingWidth(items: List<String>?): Int {
        // Each item costs its visible length plus one separator space; e.g. with 80 columns and a
        // widest item of 3 visible characters, the status gets 80 - 1 - 4 = 75 columns.
        val itemsWidth = items?.map { StringUtils.getStripAnsi(it).length + 1 }?.maxOrNull() ?: 0

        return TerminalSize.INSTANCE.cols - 1 - itemsWidth
    }

    private fun drawStatus(status: String, items: List<String>?, offset: Int) {
        val width = remainingWidth(items)
        val content = if (StringUtils.getStripAnsi(status).length <= width)
            StringUtils.padStringStart(status, width, ' ', true)
        else
            StringUtils.truncate(status, width - 1, "\u2026", true)

        if (items != null && items.isNotEmpty())
            out.print("\r${content} ${items[offset]}")
        else
            out.print("\r${content}")
    }

    @Synchronized fun clear() {
        // No status is drawn, so there is nothing to erase or cancel.
        status ?: return

        statusJob?.cancel()
        statusJob = null

        out.print("\r" + " ".padStart(TerminalSize.INSTANCE.cols - 1) + "\r")
        status = null
    }

    @Synchronized
    fun setStatus(status: String?, items: List<String>? = Defaults.items) {
        if (status != null) {
            // Repeating the current status does nothing, even if different items are passed.
            if (status != this.status) {
                statusJob?.cancel()
                statusJob = null
                this.status = status
                drawStatus(status, items, 0)

                if (items != null && items.isNotEmpty() && statusJob == null) {
                    statusJob = GlobalScope.launch {
                        var offset = 0

                        while (isActive) {
                            val ms = Random.nextLong(80, 301)
                            delay(ms)
                            offset++
                            if (offset == items.size)
                                offset = 0

                            synchronized(this@ConsoleWriter) {
                                // Checked again under the lock: clear and setStatus cancel this
                                // job while holding it, so a job that was waiting for the lock
                                // must not redraw a replaced status.
                                if (isActive)
                                    drawStatus(status, items, offset)
                            }
                        }
                    }
                }
            }
        } else
            clear()
    }

    fun printMessage(msg: String) {
        setStatus(null)

        out.println(msg)
    }

    override fun close() {
        out.close()
    }
}
