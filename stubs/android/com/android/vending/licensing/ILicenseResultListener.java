// Stand-in for the Google Play licensing service's callback interface (ILicenseResultListener and
// its Stub, as AIDL would generate them). It only carries the answer in-process; no Play service is
// reached. The answers come from the refusing stand-in (RefusingLicensingService).
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILicenseResultListener extends IInterface {
    void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

    abstract class Stub extends Binder implements ILicenseResultListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
