package com.dorsatec.acidapechess.core;

import android.app.Application;

import app.ui.widget.ViewHostBase;
import com.pelnoria.apeapp.android.ui.AppHost;

/**
 * The shell context of the process: set once by AacApplication, found again through
 * AppKt.currentApp(). Files, settings and the SSL check come from the Android host it registers
 * with.
 */
public final class ChessApplication extends ViewHostBase {
    private final Application application;

    public ChessApplication(Application application) {
        super(new AppHost(application));
        this.application = application;
    }

    public final Application getApplication() {
        return this.application;
    }

    /**
     * The application's label from the manifest; it names the log file and the log tag.
     */
    @Override
    public String getName() {
        return this.application.getApplicationInfo().loadLabel(this.application.getPackageManager()).toString();
    }
}
