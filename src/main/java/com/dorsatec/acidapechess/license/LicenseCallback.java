/*
 * Binder callback handed to the licensing service. When a result arrives, it hands the response
 * code, signature and payload to the client's scheduler as a LicenseResultDispatch, so unbinding
 * and resuming the waiting coroutine happen there rather than inside this callback.
 */
package com.dorsatec.acidapechess.license;

import com.pelnoria.apeapp.core.host.ScopeScheduler;

public final class LicenseCallback extends com.android.vending.licensing.ILicenseResultListener.Stub {
    final LicenseServiceClient client;
    final LicenseServiceConnection connection;
    final kotlinx.coroutines.CancellableContinuation<LicenseServiceClient.LicenseResponse> continuation;

    LicenseCallback(LicenseServiceClient client, LicenseServiceConnection connection, kotlinx.coroutines.CancellableContinuation<? super LicenseServiceClient.LicenseResponse> continuation) {
        this.client = client;
        this.connection = connection;
        this.continuation = (kotlinx.coroutines.CancellableContinuation<LicenseServiceClient.LicenseResponse>) continuation;
    }

    @Override
    public void verifyLicense(int responseCode, String signature, String payload) {
        // The scheduler is private to LicenseServiceClient and is read here through its static
        // accessor.
        ScopeScheduler lifecycle = LicenseServiceClient.access$getLifecycle$p(this.client);
        lifecycle.post(new LicenseResultDispatch(this.client, this.connection, responseCode, this.continuation, signature, payload));
    }
}
