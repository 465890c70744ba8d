/*
 * Formats an integer as a megabyte label through a format pattern, for use as a slider value
 * formatter.
 */
package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.TextUtils2

internal object MegabyteFormatter : (Int) -> String {
    override fun invoke(value: Int): String {
        val format = TextUtils2.unchanged("%d MB")
        return format.format(value)
    }
}
