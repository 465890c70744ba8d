// Stand-in for the Play Licensing Verification Library's LicenseChecker. It always refuses: each
// checkAccess answers dontAllow(Policy.NOT_LICENSED) on the main thread, as the real checker does
// when the Play licensing server says the app is not licensed. There is no key and no bypass; the
// policy is asked first only as the real checker does, and the stand-in policies never allow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Policy policy;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        if (policy.allowAccess()) {
            handler.post(() -> callback.allow(Policy.LICENSED));
        } else {
            handler.post(() -> callback.dontAllow(Policy.NOT_LICENSED));
        }
    }

    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
