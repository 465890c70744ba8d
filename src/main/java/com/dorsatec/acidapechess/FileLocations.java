/*
 * Resolves the app's file and directory paths lazily, each built on first access and then reused.
 * One tree is rooted at the platform's internal files directory and the other at its external
 * storage directory. Internally, pgn holds Games and Trash, and Games holds the PGN game files and
 * the simuls folder. Externally, the app folder holds Games, which holds Trash. Of all these,
 * ensureDirectories creates only the internal pgn, Games and Trash folders.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.App;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.File;

public final class FileLocations {
    private final App context;
    private final Lazy pgnDir;
    private final Lazy openingBooksDir;
    private final Lazy appDir;
    private final Lazy gamesDir;
    private final Lazy appGamesDir;
    private final Lazy trashDir;
    private final Lazy appTrashDir;
    private final Lazy myGamesFile;
    private final Lazy myAdjournedGamesFile;
    private final Lazy mySimulsDir;
    private final Lazy humanDuelsFile;
    private final Lazy engineDuelsFile;
    private final Lazy observedGamesFile;

    public FileLocations(final App context) {
        this.context = context;
        this.pgnDir = LazyKt.lazy(() -> new File(getContext().
         getPlatform().
         getFilesDir(), "pgn"));
        this.openingBooksDir = LazyKt.lazy(() -> new File(getContext().
         getPlatform().
         getFilesDir(), "openingBooks"));
        // Unlike pgnDir, this folder sits under the external storage directory rather than the
        // internal files directory.
        this.appDir = LazyKt.lazy(() -> new File(getContext().
         getPlatform().
         getExternalStorageDir(), "Acid Ape Chess"));
        // Because gamesDir resolves pgnDir first, the first read of any game file path also builds
        // every path above it.
        this.gamesDir = LazyKt.lazy(() -> new File(getPgnDir(), "Games"));
        this.appGamesDir = LazyKt.lazy(() -> new File(getAppDir(), "Games"));
        this.trashDir = LazyKt.lazy(() -> new File(getPgnDir(), "Trash"));
        // The external trash nests inside the external Games folder, whereas the internal trash is
        // a sibling of Games under pgn.
        this.appTrashDir = LazyKt.lazy(() -> new File(getAppGamesDir(), "Trash"));
        this.myGamesFile = LazyKt.lazy(() -> new File(getGamesDir(), "My games.pgn"));
        this.myAdjournedGamesFile = LazyKt.lazy(() -> new File(getGamesDir(), "My adjourned games.pgn"));
        this.mySimulsDir = LazyKt.lazy(() -> new File(getGamesDir(), "My simuls"));
        this.humanDuelsFile = LazyKt.lazy(() -> new File(getGamesDir(), "Human duels.pgn"));
        this.engineDuelsFile = LazyKt.lazy(() -> new File(getGamesDir(), "Engine duels.pgn"));
        this.observedGamesFile = LazyKt.lazy(() -> new File(getGamesDir(), "Observed games.pgn"));
    }

    /**
     * mkdir creates only one level, so pgn must come before its children; its result is ignored,
     * so an existing folder or a failure goes unnoticed here.
     */
    public final void ensureDirectories() {
        getPgnDir().mkdir();
        getGamesDir().mkdir();
        getTrashDir().mkdir();
    }

    public final App getContext() {
        return this.context;
    }

    public final File getEngineDuelsFile() {
        return (File)this.engineDuelsFile.getValue();
    }

    public final File getGamesDir() {
        return (File)this.gamesDir.getValue();
    }

    public final File getTrashDir() {
        return (File)this.trashDir.getValue();
    }

    public final File getHumanDuelsFile() {
        return (File)this.humanDuelsFile.getValue();
    }

    public final File getAppDir() {
        return (File)this.appDir.getValue();
    }

    public final File getAppGamesDir() {
        return (File)this.appGamesDir.getValue();
    }

    public final File getMyGamesFile() {
        return (File)this.myGamesFile.getValue();
    }

    public final File getPgnDir() {
        return (File)this.pgnDir.getValue();
    }
}
