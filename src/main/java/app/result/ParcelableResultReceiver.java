/*
 * Carries a result callback across a Parcel as a binder. Parceling this object lazily creates a
 * LocalReceiver stub and writes its binder, and the receiving side rebuilds the object from the
 * Parcel, wrapping that binder as a ResultReceiver. sendResult on the rebuilt copy calls through
 * that ResultReceiver and reaches LocalReceiver in the original object, which hands the code and
 * Bundle to deliverResult, either directly or through the handler.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint({"BanParcelableUsage"})
public class ParcelableResultReceiver implements Parcelable {

    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
        public ParcelableResultReceiver createFromParcel(Parcel parcel) {
            return new ParcelableResultReceiver(parcel);
        }

        public ParcelableResultReceiver[] newArray(int i) {
            return new ParcelableResultReceiver[i];
        }
    };
    final Handler handler;
    final boolean useHandler = false;
    ResultReceiver receiver;

    class LocalReceiver extends ResultReceiver.ResultReceiverStub {
        public void onReceiveResult(int i, Bundle bundle) {
            Handler handler = ParcelableResultReceiver.this.handler;
            if (handler != null) {
                handler.post(new ResultDelivery(i, bundle));
            } else {
                // Without a handler, delivery runs on the thread that made the binder call.
                ParcelableResultReceiver.this.deliverResult(i, bundle);
            }
        }
    }

    class ResultDelivery implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultDelivery(int i, Bundle bundle) {
            this.resultCode = i;
            this.resultData = bundle;
        }

        public void run() {
            ParcelableResultReceiver.this.deliverResult(this.resultCode, this.resultData);
        }
    }

    ParcelableResultReceiver(Parcel parcel) {
        this.handler = null;
        // The binder read here is the one writeToParcel wrote. asInterface returns null for a null
        // binder, which leaves receiver null, and sendResult then does nothing.
        this.receiver = ResultReceiver.ResultReceiverStub.asInterface(parcel.readStrongBinder());
    }

    // The base body is empty, so a result is observed only where a subclass overrides this.
    protected void deliverResult(int i, Bundle bundle) {
    }

    public int describeContents() {
        return 0;
    }

    public void sendResult(int i, Bundle bundle) {
        if (this.useHandler) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(new ResultDelivery(i, bundle));
            } else {
                deliverResult(i, bundle);
            }
        } else {
            ResultReceiver resultReceiver = this.receiver;
            if (resultReceiver != null) {
                try {
                    // A RemoteException, such as one from a dead remote process, is caught and
                    // discarded, so the sender gets no sign that delivery failed.
                    resultReceiver.onReceiveResult(i, bundle);
                } catch (RemoteException unused) {
                }
            }
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
        // The lock makes concurrent parcelings share one LocalReceiver, so every parceled copy
        // points back to the same stub.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalReceiver();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }
}
