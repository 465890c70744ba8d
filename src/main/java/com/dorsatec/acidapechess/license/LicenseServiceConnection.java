/*
 * ServiceConnection for one license query. Once bound, it wraps the binder as ILicensingService
 * and calls checkLicense with the request nonce, this app's package name and a LicenseCallback
 * that carries the same continuation. A RemoteException during that call resumes the continuation
 * with error 1003. On disconnect, the connection unbinds itself.
 */
package com.dorsatec.acidapechess.license;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.android.vending.licensing.ILicensingService;

import kotlin.Result;
import kotlin.ResultKt;

public final class LicenseServiceConnection implements ServiceConnection {
    final int requestCode;
    final LicenseServiceClient client;
    final kotlinx.coroutines.CancellableContinuation<LicenseServiceClient.LicenseResponse> continuation;

    LicenseServiceConnection(int requestCode, LicenseServiceClient client, kotlinx.coroutines.CancellableContinuation<? super LicenseServiceClient.LicenseResponse> continuation) {
        this.requestCode = requestCode;
        this.client = client;
        this.continuation = (kotlinx.coroutines.CancellableContinuation<LicenseServiceClient.LicenseResponse>) continuation;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        ILicensingService stub = ILicensingService.Stub.asInterface(service);
        try {
            int i = this.requestCode;
            String packageName = AppContextKt.getContext(this.client).getPackageName();
            // The callback receives this connection so that LicenseResultDispatch can unbind it
            // when the answer arrives.
            stub.checkLicense(i, packageName, new LicenseCallback(this.client, this, this.continuation));
        } catch (RemoteException e) {
            kotlin.coroutines.Continuation target = this.continuation;
            Result.Companion companion = Result.Companion;
            target.resumeWith(ResultKt.createFailure(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1003())));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Safe to repeat after dispatch has already unbound, because unbindConnection ignores
        // IllegalArgumentException.
        LicenseServiceClient.access$unbindSafely(this.client, this);
    }
}
