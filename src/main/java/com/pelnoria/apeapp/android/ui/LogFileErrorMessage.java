/*
 * Lazily builds the debug text AppHost logs when the file logger cannot be opened. Example: file
 * /data/app.log with an IOException gives: log file "/data/app.log" could not be opened for
 * writing: followed by the exception's toString.
 */
package com.pelnoria.apeapp.android.ui;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LogFileErrorMessage extends Lambda<String> implements Function0<String> {
    final IOException error;
    final File file;

    @Override
    public final String invoke() {
        return "log file \"" + this.file + "\" could not be opened for writing: " + this.error;
    }

    LogFileErrorMessage(File file, IOException iOException) {
        super(0);
        this.file = file;
        this.error = iOException;
    }
}
