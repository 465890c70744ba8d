package com.dorsatec.acidapechess.pgn

import java.io.InputStream

/** A PGN handed to the app that cannot be read; the message is shown to the user. */
class PgnLoadException(message: String) : Exception(message)

/** PGN text passed inline in an intent's EXTRA_TEXT. */
class TextHolder(val text: String)

/** A PGN ready to open: the source's icon (a drawable id), a title and the text. */
class PgnData(val icon: Int, val title: String, val text: String)

/** A PGN still to be read from a stream, with the source's icon and title. */
class PgnStream(val icon: Int, val title: String, val stream: InputStream)
