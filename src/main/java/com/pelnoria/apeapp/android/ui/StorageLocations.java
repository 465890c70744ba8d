/*
 * AppFiles for an Android Context. The files and cache directories are read from the context on
 * each call. The external storage directory is resolved once, lazily, through
 * ExternalStorageDirProvider and then reused.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;

import app.ui.widget.AppFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class StorageLocations implements AppFiles {
    private final Context context;
    private final List<File> externalDirs;
    private final Lazy<File> sdcardDir;

    public StorageLocations(final Context context) {
        this.context = context;
        // Common external storage mount points
        final List<String> externalPaths = CollectionsKt.listOf(new String[] { "/sdcard", "/mnt/sdcard", "/mnt/ext_sdcard", "/storage/sdcard0", "/storage/sdcard1" } );
        // collectionSizeOrDefault returns the list's own size, 5 here; the 10 is used only for
        // inputs that are not collections.
        final ArrayList<File> dirs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(externalPaths, 10));
        for (final String parent : externalPaths) {
            dirs.add(new File(parent));
        }
        this.externalDirs = dirs;
        // The first getExternalStorageDir call triggers the Environment lookup; later calls return
        // the same File object.
        this.sdcardDir = LazyKt.lazy(ExternalStorageDirProvider.instance);
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }

    @Override
    public File getExternalStorageDir() {
        return (File)sdcardDir.getValue();
    }

    @Override
    public File getCacheDir() {
        return context.getCacheDir();
    }
}
