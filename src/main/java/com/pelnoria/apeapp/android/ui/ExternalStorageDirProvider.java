/*
 * Single function object that returns Environment's external storage directory. StorageLocations
 * wraps it in a lazy, so the lookup runs only on the first getExternalStorageDirectory call.
 */
package com.pelnoria.apeapp.android.ui;

import android.os.Environment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExternalStorageDirProvider extends Lambda<File> implements Function0<File> {
    public static final ExternalStorageDirProvider instance;

    @Override
    public final File invoke() {
        return Environment.getExternalStorageDirectory();
    }

    static {
        instance = new ExternalStorageDirProvider();
    }

    ExternalStorageDirProvider() {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
    }
}
