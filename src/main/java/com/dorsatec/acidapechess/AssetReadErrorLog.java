/*
 * Deferred log message for an asset file that could not be read; invoke builds the text from the
 * stored file name and exception when called.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;

final class AssetReadErrorLog extends Lambda<String> implements Function0<String> {
    final String fileName;

    final IOException exception;

    @Override
    public final String invoke() {
        return "cannot read assets file " + this.fileName + ": " + this.exception;
    }

    AssetReadErrorLog(String fileName, IOException exception) {
        super(0);
        this.fileName = fileName;
        this.exception = exception;
    }
}
