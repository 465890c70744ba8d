// Stand-in for the Google Play licensing service interface (ILicensingService and its Stub, as AIDL
// would generate them). Only in-process binders are served: asInterface returns the binder itself
// when it is a licensing service, which is how RefusingLicensingService hands itself out.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILicensingService extends IInterface {
    void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ILicensingService {
        public static ILicensingService asInterface(IBinder binder) {
            if (binder instanceof ILicensingService) {
                return (ILicensingService) binder;
            }
            throw new IllegalStateException("no licensing service behind " + binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
