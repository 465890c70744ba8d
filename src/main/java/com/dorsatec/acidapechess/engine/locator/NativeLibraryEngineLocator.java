/*
 * Resolves an engine binary to a file inside the native library directory that Android unpacked
 * for the engine's own package. findStoredFile returns null, and install completes at once with
 * Unit. resolveFile looks up the package's ApplicationInfo and joins its nativeLibraryDir with the
 * engine's filename. Failures surface as EngineException, rethrown unchecked through rethrow.
 */
package com.dorsatec.acidapechess.engine.locator;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.dorsatec.acidapechess.engine.core.EngineException;

import app.ui.widget.App;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class NativeLibraryEngineLocator implements EngineLocator {
    /**
     * Stateless singleton returned by EngineLocator.Factory.forDevice.
     */
    public static final NativeLibraryEngineLocator INSTANCE = new NativeLibraryEngineLocator();

    private NativeLibraryEngineLocator() {
    }

    /**
     * Returns null for every package name.
     */
    @Override
    public File findStoredFile(@NotNull App app, @NotNull String packageName) {
        return null;
    }

    @Override
    @NotNull
    public File resolveFile(@NotNull App app, @NotNull OpenExchangeEngine engine, @NotNull String filename) {
        try {
            ApplicationInfo engineInfo;
            try {
                // Flag 0 requests the basic ApplicationInfo, which already carries
                // nativeLibraryDir.
                engineInfo = WidgetContextKt.getContext(app).getPackageManager().getApplicationInfo(engine.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Turns a missing package into an EngineException that names the package, keeping
                // the lookup failure as its cause.
                throw new EngineException("Open Exchange engine package " + engine.getPackageName() + " not found: " + e.getMessage(), e);
            }
            // File(String, String) throws NullPointerException on a null child, so this check
            // reports a descriptive EngineException instead.
            if (engine.getFilename() == null) {
                throw new EngineException("OpenExchangeEngine.filename is null for " + engine, null);
            }
            // Example: nativeLibraryDir D and filename F give the file D/F; the file itself is not
            // checked for existence here.
            return new File(engineInfo.nativeLibraryDir, engine.getFilename());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public Object install(@NotNull App app, @NotNull OpenExchangeEngine engine, @NotNull String filename, @NotNull Continuation<? super Unit> continueCont) {
        // Returns Unit directly without suspending, so a caller awaiting install resumes
        // immediately.
        return Unit.INSTANCE;
    }

    // Throws the given exception unchanged, even a checked one the caller does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no ClassCastException occurs; callers write
        // throw rethrow(...) so Java's flow analysis treats that branch as ending.
        throw (T) thrown;
    }
}
