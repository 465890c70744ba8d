/*
 * Defines the binder interface for a one-method result callback, plus the stub and proxy that
 * carry it between processes. asInterface gives callers a ResultReceiver for any binder.
 * onTransact on the stub decodes the calls built by the proxy's onReceiveResult, so both sides
 * must keep the same transaction code, descriptor string and field order: an int result code, an
 * int presence flag, then the Bundle if the flag is nonzero.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiver extends IInterface {
    abstract class ResultReceiverStub extends Binder implements ResultReceiver {
        public static ResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A binder whose local interface for this descriptor is already a ResultReceiver lives
            // in this process and is returned as is, with no marshalling. Any other binder is
            // wrapped in a proxy.
            return (local == null || !(local instanceof ResultReceiver)) ? new ResultReceiverProxy(binder) : (ResultReceiver) local;
        }

        public static ResultReceiver getDefaultImpl() {
            return ResultReceiverProxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public ResultReceiverStub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface checks the token that the proxy wrote with writeInterfaceToken.
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                onReceiveResult(data.readInt(), data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Interface descriptor query
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
        }

        private static class ResultReceiverProxy implements ResultReceiver {
            public static ResultReceiver sDefaultImpl;
            private IBinder mRemote;

            ResultReceiverProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onReceiveResult(int i, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply Parcel is null, so the call
                    // returns without waiting for the receiver. If transact reports false and a
                    // default implementation is set, the same arguments are handed to it directly.
                    if (!this.mRemote.transact(1, data, (Parcel) null, 1) && ResultReceiverStub.getDefaultImpl() != null) {
                        ResultReceiverStub.getDefaultImpl().onReceiveResult(i, bundle);
                    }
                } finally {
                    // The Parcel comes from the pool via obtain, so it is recycled whether or not
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }

    void onReceiveResult(int i, Bundle bundle) throws RemoteException;
}
