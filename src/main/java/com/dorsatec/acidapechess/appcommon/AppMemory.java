/*
 * Reads the per-app memory class from the system's ActivityManager and turns it into byte limits
 * for caches. The AppScoped methods either return the stored component or delegate to the
 * interface's default implementations.
 */
package com.dorsatec.acidapechess.appcommon;

import android.app.ActivityManager;
import android.content.Context;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ByteFormatKt;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

// Memory limits derived from the memory class the system grants the app: a tenth of it, in bytes.
public final class AppMemory implements AppScoped {

    private final BaseComponent appContext;

    public AppMemory(BaseComponent appContext) {
        this.appContext = appContext;
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    /**
     * Asks the system service on every call, so nothing is cached here; getMemoryClass reports
     * megabytes.
     */
    public final int memoryClassMb() {
        var am = (ActivityManager) AppContextKt.getContext(this).getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }

    public final long cacheBudget() {
        // Integer arithmetic, with the remainder of the division dropped: e.g. a class of 192 with
        // megabytesToBytes(1L) giving 1048576 is 192 * 1048576 = 201326592, and / 10 gives
        // 20132659.
        return memoryClassMb() * ByteFormatKt.megabytesToBytes(1L) / 10;
    }

    public final long cacheLimit() {
        // Computes exactly the same value as cacheBudget.
        return memoryClassMb() * ByteFormatKt.megabytesToBytes(1L) / 10;
    }
}
