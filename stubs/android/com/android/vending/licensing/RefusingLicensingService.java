// Stand-in for the Google Play licensing service (the bound service that answers licence queries).
// It always refuses: every query is answered NOT_LICENSED (server code 1) with no signed data.
// No key, no signature, no way to answer "licensed".
package com.android.vending.licensing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class RefusingLicensingService extends Service {
    /** The licensing server's NOT_LICENSED response code. */
    public static final int NOT_LICENSED = 1;

    private final ILicensingService.Stub binder = new ILicensingService.Stub() {
        @Override
        public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException {
            listener.verifyLicense(NOT_LICENSED, null, null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
