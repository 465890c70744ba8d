package com.pelnoria.apeapp.android.platform;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Platform checks made before the app goes online.
 */
public final class PlatformSupport {
    public static final PlatformSupport INSTANCE = new PlatformSupport();

    private PlatformSupport() {
    }

    /**
     * True when the platform's security provider offers TLS 1.2, which the app's servers need;
     * the app uses the platform provider as it is.
     */
    public final boolean updateSslProvider(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
            return true;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
