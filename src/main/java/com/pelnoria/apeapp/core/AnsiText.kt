package com.pelnoria.apeapp.core

// Text helpers for the console status line; ANSI escape sequences take no columns on screen.

private val ansiEscape = Regex("\u001B\\[[0-9;?]*[ -/]*[@-~]")

fun String.stripAnsi(): String = replace(ansiEscape, "")

private fun String.visibleLength(ignoreAnsi: Boolean): Int = if (ignoreAnsi) stripAnsi().length else length

// Pads with spaces on the right up to width visible columns.
fun String.pad(width: Int, ignoreAnsi: Boolean = false): String {
    val missing = width - visibleLength(ignoreAnsi)
    return if (missing > 0) this + " ".repeat(missing) else this
}

// Cuts to at most width visible columns; escape sequences are kept and take no room.
fun String.truncate(width: Int, ignoreAnsi: Boolean = false): String {
    if (visibleLength(ignoreAnsi) <= width) return this
    if (!ignoreAnsi) return substring(0, maxOf(width, 0))
    val out = StringBuilder()
    var visible = 0
    var i = 0
    while (i < length && visible < width) {
        val match = ansiEscape.find(this, i)?.takeIf { it.range.first == i }
        if (match != null) {
            out.append(match.value)
            i = match.range.last + 1
        } else {
            out.append(this[i])
            visible++
            i++
        }
    }
    return out.toString()
}
