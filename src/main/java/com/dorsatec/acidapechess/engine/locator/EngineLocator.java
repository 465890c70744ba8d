/*
 * Declares three operations on an OpenExchangeEngine: installing its file, finding a stored file,
 * and resolving the file location. Factory.forDevice picks one implementation by Android API
 * level. Callers reach the factory through the Companion constant and use the returned singleton
 * for all three operations.
 */
package com.dorsatec.acidapechess.engine.locator;

import android.os.Build;

import com.dorsatec.acidapechess.engine.core.EngineException;

import app.ui.widget.App;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.io.File;

public interface EngineLocator {
    Factory Companion = Factory.INSTANCE;

    /**
     * Seen from Java, this is a Kotlin suspend function: the continuation receives completion, and
     * the returned Object carries either the result or the suspension marker.
     */
    Object install(App app, OpenExchangeEngine engine, String filename, Continuation<? super Unit> continueCont) throws EngineException;

    File findStoredFile(App app, String packageName) throws EngineException;

    File resolveFile(App app, OpenExchangeEngine engine, String filename);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final EngineLocator forDevice() {
            EngineLocator locator;
            // API level 29 and later uses the native library directory of the engine's own
            // package; older devices get OpenExchangeDriverVersion1.
            if (Build.VERSION.SDK_INT >= 29) {
                locator = NativeLibraryEngineLocator.INSTANCE;
            } else {
                locator = OpenExchangeDriverVersion1.INSTANCE;
            }
            return locator;
        }
    }
}
