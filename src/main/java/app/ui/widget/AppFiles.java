/*
 * Exposes three directories as File objects: files, cache and external storage.
 */
package app.ui.widget;

import java.io.File;

public interface AppFiles {
    File getFilesDir();

    File getCacheDir();

    File getExternalStorageDir();
}
