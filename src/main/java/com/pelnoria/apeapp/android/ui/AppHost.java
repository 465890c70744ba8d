/*
 * Adapts an Android Application to HostBridge and hands out the app's storage locations,
 * preference store and logging setup. The storage-location and preference objects are built lazily
 * on first request and then reused. The view shell must be passed to register exactly once before
 * anything reads it through getAppShell. configureLoggingWithDefaults with bit 0x10 or 0x20 reads
 * the shell's name, so calling it before register throws IllegalStateException. configureLogging
 * swaps Log2's whole delegate list.
 */
package com.pelnoria.apeapp.android.ui;

import android.app.Application;

import com.pelnoria.apeapp.android.platform.PlatformSupport;
import com.pelnoria.apeapp.core.logging.BaseLogger;
import com.pelnoria.apeapp.core.logging.FileLogger;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.logging.LogLevel;
import com.pelnoria.apeapp.core.storage.Settings2;

import app.ui.widget.AppFiles;
import app.ui.widget.HostBridge;
import app.ui.widget.ViewHostBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class AppHost implements HostBridge {
    private final Application application;
    private ViewHostBase appShell;

    /**
     * Kotlin's LazyKt.lazy(initializer) uses synchronized mode, so the StorageLocations is built
     * once even if several threads call getLayout together.
     */
    private final Lazy<StorageLocations> fileLocations = LazyKt.lazy(new Function0<StorageLocations>() {
        @Override
        public StorageLocations invoke() {
            return new StorageLocations(getApplication());
        }
    });

    private final Lazy<PreferenceStore> preferences = LazyKt.lazy(new Function0<PreferenceStore>() {
        @Override
        public PreferenceStore invoke() {
            return new PreferenceStore(AppHost.this.getApplication());
        }
    });

    public AppHost(Application application) {
        this.application = application;
    }


    @Override
    public boolean isReady() {
        // Readiness is whatever PlatformSupport reports from updating the SSL provider for this
        // application; that update runs again on every call.
        return PlatformSupport.INSTANCE.updateSslProvider(application);
    }

    @Override
    public AppFiles getLayout() {
        return fileLocations.getValue();
    }

    @Override
    public Settings2 getDispatcher() {
        return preferences.getValue();
    }



    /**
     * Bits in mask replace arguments with defaults: 0x4 clears prefix, 0x8 forces callerInfo on,
     * 0x10 uses the shell name as tag, and 0x20 puts the log file in the files dir, named after
     * the shell. Example: mask 0x30 with a shell named "demo" gives tag "demo" and file
     * filesDir/demo.log, while prefix and callerInfo stay as passed.
     */
    public static void configureLoggingWithDefaults(AppHost host, boolean androidlog, boolean filelog, String prefix, boolean callerInfo, String tag, File logFile, int mask, Object marker) {
        if ((mask & 0x4) != 0) {
            prefix = null;
        }
        if ((mask & 0x8) != 0) {
            callerInfo = true;
        }
        if ((mask & 0x10) != 0) {
            tag = host.getAppShell().getName();
        }
        if ((mask & 0x20) != 0) {
            logFile = new File(host.getAppShell().getFileLayout().getFilesDir(), host.getAppShell().getName() + ".log");
        }
        host.configureLogging(androidlog, filelog, prefix, callerInfo, tag, logFile);
    }

    /**
     * Builds a fresh list on each call and installs it with setDelegates, so an output switched
     * off here stops receiving messages. Both loggers are set to DEBUG level.
     */
    public final void configureLogging(boolean androidlog, boolean filelog, String prefix, boolean callerInfo, String tag, File f) {
        final ArrayList<BaseLogger> list = new ArrayList<BaseLogger>();
        if (androidlog) {
            final BaseLogger candidate = new AndroidLogger(tag);
            candidate.setLevel(LogLevel.DEBUG);
            candidate.setPrefix(prefix);
            candidate.setCallerInfo(callerInfo);
            list.add(candidate);
        }
        // An open failure is kept rather than thrown so the Android logger is still installed. It
        // is reported only after setDelegates, so the message reaches the new delegates.
        IOException message = null;
        if (filelog && f != null) {
            try {
                final BaseLogger member = new FileLogger(f, false, false, 6, null);
                member.setLevel(LogLevel.DEBUG);
                member.setPrefix(prefix);
                member.setCallerInfo(callerInfo);
                member.setMillis(true);
                list.add(member);
            }
            catch (final IOException ex) {
                message = ex;
            }
        }
        Log2.INSTANCE.setDelegates(list);
        if (message != null) {
            Log2.INSTANCE.debug(new LogFileErrorMessage(f, message));
        }
    }

    @Override
    public void register(final ViewHostBase appShell) {
        // Registration happens only once; any second call throws, even with the same shell.
        if (this.appShell == null) {
            this.appShell = appShell;
            return;
        }
        throw new IllegalStateException("appShell already set".toString());
    }

    public final Application getApplication() {
        return this.application;
    }

    public ViewHostBase getAppShell() {
        final ViewHostBase resolve = this.appShell;
        if (resolve != null) {
            return resolve;
        }
        throw new IllegalStateException("appShell is unset".toString());
    }
}
