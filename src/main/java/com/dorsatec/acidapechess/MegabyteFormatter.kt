package com.dorsatec.acidapechess

import com.pelnoria.apeapp.core.AppLog

internal object MegabyteFormatter : (Int) -> String {
    /**
     * For example, 512 becomes "512 MB".
     */
    override fun invoke(value: Int): String {
        val format = "%d MB"
        AppLog.log(format)
        return format.format(value)
    }
}
