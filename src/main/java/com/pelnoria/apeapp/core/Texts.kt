package com.pelnoria.apeapp.core

import java.util.Locale

/** A text shown to the user; the app carries no translations, so it is shown as written. */
fun text(value: String): String = value

/** The locale texts are formatted in. */
fun textLocale(): Locale = Locale.getDefault()

/** A text that is never translated (names, empty strings). */
fun noTranslate(value: String): String = value
