package com.dorsatec.acidapechess.license;

import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

/**
 * checkLicense and close forward to a LicenseClient built from getApp().
 */
public final class LicenseCheckerImpl implements LicenseChecker, AppScoped {
    private final BaseComponent appContext;
    private final LicenseClient delegate;

    public LicenseCheckerImpl(BaseComponent appContext) {
        this.appContext = appContext;
        // appContext must be set before this line because getApp() is resolved through this
        // object.
        this.delegate = new LicenseClient(getApp());
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    @Override
    public Object checkLicense(boolean cached, kotlin.coroutines.Continuation<? super String> continuation) {
        return this.delegate.getLicense(cached, continuation);
    }

    @Override
    public void close() {
        this.delegate.close();
    }
}
