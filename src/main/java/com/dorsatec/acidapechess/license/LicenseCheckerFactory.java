/*
 * Singleton factory whose createClient returns a LicenseCheckerImpl built for the given App.
 */
package com.dorsatec.acidapechess.license;

import app.ui.widget.App;

public final class LicenseCheckerFactory {
    public static final LicenseCheckerFactory INSTANCE = new LicenseCheckerFactory();

    private LicenseCheckerFactory() {
    }

    public final LicenseChecker createClient(App appContext) {
        return new LicenseCheckerImpl(appContext);
    }
}
