/*
 * Abstraction for starting an app-scoped engine and getting its streams; connect is a suspending
 * call in continuation-passing form that produces EngineStreams. The factory, exposed as
 * Companion, decides from an EngineConfig how to build an ExecutableEngine. The delegates class
 * forwards AppScoped members to shared helpers.
 */
package com.dorsatec.acidapechess.engine.core;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.acei.AceiEngine;
import com.pelnoria.acei.AceiException;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.locator.EngineLocator;

import kotlin.coroutines.Continuation;

import java.io.File;
import java.io.IOException;

public interface EngineLauncher extends AppScoped {

  final class EngineLauncherFactory {
    static final EngineLauncherFactory INSTANCE = new EngineLauncherFactory();

    private EngineLauncherFactory() {
    }

    /**
     * Precedence: an ACEI engine first, then a source resolved through the device locator with the
     * configured file's name as a hint, then a plain file. A config with none of these throws
     * IllegalArgumentException. The engine directory follows isInternal except on the ACEI path.
     */
    public final EngineLauncher fromSettings(EngineConfig settings) {
      App app = settings.getApp();
      if (settings.getEngine() != null) {
        return createAceiLauncher(app, settings.getEngine(), settings.getNameKey());
      } if (settings.getSource() != null) {
        File file;
        return new ExecutableEngine(app, EngineLocator.Companion.forDevice().resolveFile(app,
            settings.getSource(), (file = settings.getFile()) != null ? file.getName() : null),
		AppAccessorsKt.getEngineManager(app).getEngineDir(settings.isInternal()),
            settings.getNameKey());
      } if (settings.getFile() == null) {
        throw new IllegalArgumentException("cannot create EngineLauncher for " + settings);
      } else {
        return new ExecutableEngine(
            app, settings.getFile(), AppAccessorsKt.getEngineManager(app).getEngineDir(settings.isInternal()),
            settings.getNameKey());
      }
    }

    /**
     * ACEI libraries always use the non-internal engine directory. An AceiException is rewrapped
     * as an EngineException that keeps its message and cause.
     */
    public final EngineLauncher createAceiLauncher(App host, AceiEngine engine, String nameKey) {
      File file;
      try {
        file = engine.getLibraryFile(host);
      } catch (AceiException e) {
        // EngineException is checked but is thrown without a throws clause.
        throw sneakyThrow(new EngineException(e.getMessage(), e));
      }
      return new ExecutableEngine(
          host, file, AppAccessorsKt.getEngineManager(host).getEngineDir(false),
          nameKey);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  String getEngineName();

  /**
   * The result is returned through the continuation, as Kotlin suspending functions do.
   */
  Object connect(Continuation<? super EngineStreams> continuation) throws IOException;

  static EngineLauncher.EngineLauncherFactory Companion = EngineLauncherFactory.INSTANCE;

  final class EngineLauncherDelegates {
    /**
     * Casts the launcher to AppScoped and forwards to DefaultDelegates.
     */
    public static App getApp(EngineLauncher it) {
      return DefaultDelegates.appOf((AppScoped) it);
    }

    public static int getSlot(EngineLauncher it, int slot) {
      return DefaultDelegates.toDpInt((AppScoped) it, slot);
    }

    public static int getLimit(EngineLauncher it, int limit) {
      return DefaultDelegates.toPixelsInt((AppScoped) it, limit);
    }
  }
}
