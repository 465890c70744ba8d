package com.dorsatec.acidapechess.license;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.android.vending.licensing.ILicensingService;

import f.s;
import f.t;

/**
 * requestCode is the nonce from queryLicense and is sent unchanged, together with this app's
 * package name.
 */
public final class LicenseServiceConnection implements ServiceConnection {
    final int requestCode;
    final LicenseServiceClient client;
    final g.a.l<LicenseServiceClient.LicenseResponse> continuation;

    LicenseServiceConnection(int requestCode, LicenseServiceClient client, g.a.l<? super LicenseServiceClient.LicenseResponse> continuation) {
        this.requestCode = requestCode;
        this.client = client;
        this.continuation = (g.a.l<LicenseServiceClient.LicenseResponse>) continuation;
    }

    /**
     * A RemoteException while calling the service ends the query with 0x1003. On success the query
     * waits for LicenseCallback.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        ILicensingService stub = ILicensingService.a.f(service);
        try {
            int i = this.requestCode;
            String packageName = AppContextKt.getContext(this.client).getPackageName();
            stub.d0(i, packageName, new LicenseCallback(this.client, this, this.continuation));
        } catch (RemoteException e) {
            f.j0.d_2 target = this.continuation;
            s.a companion = s.n;
            target.resumeWith(s.a(t.a(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1003()))));
        }
    }

    /**
     * This unbind may repeat the one in LicenseResultDispatch; unbindConnection ignores the
     * resulting IllegalArgumentException.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        LicenseServiceClient.access$unbindSafely(this.client, this);
    }
}
