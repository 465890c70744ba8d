/*
 * Makes VirtualFile objects for app locations on Android. create converts the location to an
 * Android Uri and wraps it, with the App's context, in a ContentFile that answers the name and the
 * length. file: URIs are read straight from the file system, and any other scheme asks the content
 * resolver for one OpenableColumns column. The cursor is closed whether or not the read succeeds.
 */
package com.pelnoria.apeapp.android.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.pelnoria.apeapp.android.pal.ContentLocations;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.AppUri;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.VirtualFile;

import app.ui.widget.App;

/**
 * Files behind app locations on Android: the name and size come from the content resolver.
 */
public final class AndroidVirtualFileFactory implements VirtualFile.VirtualFileFactory {
    @Override
    public VirtualFile create(BaseComponent owner, AppUri uri) {
        // The owner must be an App, or the cast throws ClassCastException.
        return new ContentFile(WidgetContextKt.getContext((App) owner), ContentLocations.toUri(uri));
    }

    /**
     * Nothing is cached, so each getPath or getLength call reads the file system or queries the
     * resolver again.
     */
    private static final class ContentFile extends VirtualFile {
        private final Context context;
        private final Uri uri;

        ContentFile(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /**
         * The file's name (the engine data files are stored under it); null when the provider
         * does not tell it.
         */
        @Override
        public String getPath() {
            if ("file".equals(this.uri.getScheme())) {
                return new java.io.File(this.uri.getPath()).getName();
            }
            Cursor cursor = this.context.getContentResolver().query(this.uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                // Only the first row is read, and an empty cursor gives null.
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }

        /**
         * -1 when the provider does not tell the size.
         */
        @Override
        public long getLength() {
            if ("file".equals(this.uri.getScheme())) {
                // java.io.File.length gives 0, not -1, for a file that does not exist.
                return new java.io.File(this.uri.getPath()).length();
            }
            Cursor cursor = this.context.getContentResolver().query(this.uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor == null) {
                return -1L;
            }
            try {
                // A row whose SIZE column is null also gives -1, the same as no cursor or no row.
                return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : -1L;
            } finally {
                cursor.close();
            }
        }
    }
}
