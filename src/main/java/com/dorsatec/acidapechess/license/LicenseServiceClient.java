/*
 * Runs one license query against a bound Android service and exposes it as a suspending call.
 * queryLicense creates a cancellable continuation, builds an intent whose action and package name
 * are decrypted from embedded strings, and binds to it with a LicenseServiceConnection. That
 * connection sends the request, and its LicenseCallback posts the answer through this client's
 * scheduler to LicenseResultDispatch, which unbinds and resumes the continuation. Bind failures
 * resume at once with code 1001 or 1002, and cancelling the caller unbinds the connection. close
 * shuts the scheduler that the callback path posts to.
 */
package com.dorsatec.acidapechess.license;

import android.content.Intent;
import android.content.ServiceConnection;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.Base64Codecs;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.crypto.AesCipher;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt;
import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Collection;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

public class LicenseServiceClient implements AppScoped, AutoCloseable {
    public static final LicenseServiceCompanion Companion = new LicenseServiceCompanion(null);
    private final BaseComponent appContext;
    /**
     * Created per client and shared with LicenseCallback, which posts each result onto it.
     */
    private final ScopeScheduler lifecycle;

    public LicenseServiceClient(BaseComponent appContext) {
        this.appContext = appContext;
        this.lifecycle = ScopeSchedulerKt.createScopeScheduler(this);
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    /**
     * Static accessors let LicenseCallback, LicenseResultDispatch and LicenseServiceConnection
     * reach this class's private members.
     */
    public static final ScopeScheduler access$getLifecycle$p(LicenseServiceClient $this) {
        return $this.lifecycle;
    }

    /**
     * Android's unbindService throws IllegalArgumentException for a connection that is not
     * registered. Ignoring that exception makes repeated unbinds harmless, whether they come from
     * dispatch, cancellation or disconnect.
     */
    private final void unbindConnection(ServiceConnection $this$unbindConnection) {
        try {
            AppContextKt.getContext(this).unbindService($this$unbindConnection);
        } catch (IllegalArgumentException illegalArgumentException) {
        }
    }

    public static final void access$unbindSafely(LicenseServiceClient $this, ServiceConnection serviceConnection) {
        $this.unbindConnection(serviceConnection);
    }

    /**
     * The nonce travels through LicenseServiceConnection as the request code of checkLicense.
     * Returns either the response or the coroutine suspension marker.
     */
    public Object queryLicense(int nonce, kotlin.coroutines.Continuation<? super LicenseResponse> continuation) {
        // Intercepting the caller's continuation makes the later resume run through the caller's
        // dispatcher.
        kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        // Cancellability is set up before the continuation is handed to the connection, so a
        // cancellation that arrives during binding is observed.
        cancellable.initCancellability();
        final LicenseServiceConnection connection = new LicenseServiceConnection(nonce, this, cancellable);
        // Placeholder for the 32-byte key of the service action.
        int[] actionKeyValues = new int[32];
        // Each int is narrowed to a byte by the cast, keeping its low eight bits; for example, 200
        // becomes -56. The loop copies exactly 32 values.
        Collection actionKeyBytes = new ArrayList<>(32);
        for (int index = 0; index < 32; index++) {
            actionKeyBytes.add(kotlin.coroutines.jvm.internal.Boxing.boxByte((byte) actionKeyValues[index]));
        }
        byte[] actionKey = kotlin.collections.ArraysKt.toByteArray((Byte[]) actionKeyBytes.toArray(new Byte[0]));
        // The embedded text is Base64-decoded, decrypted with actionKey and read as UTF-8 to form
        // the intent action.
        String action = new String(AesCipher.INSTANCE.decrypt(Base64Codecs.INSTANCE.decode("R1+vLMel1EO8UNn3cYDgN+z80Dwhu+e7URoeklM2oZ/UqsJv578OMImg9vxYSBHiz3aOPUp9+g+0jVrqgVfKzA=="),
                actionKey), kotlin.text.Charsets.UTF_8);
        // Placeholder for the 32-byte key of the service package.
        int[] packageKeyValues = new int[32];
        Collection packageKeyBytes = new ArrayList<>(32);
        for (int index = 0; index < 32; index++) {
            packageKeyBytes.add(kotlin.coroutines.jvm.internal.Boxing.boxByte((byte) packageKeyValues[index]));
        }
        byte[] packageKey = kotlin.collections.ArraysKt.toByteArray((Byte[]) packageKeyBytes.toArray(new Byte[0]));
        // Decoded the same way as the action, but with packageKey, to form the target package
        // name.
        String packageName = new String(AesCipher.INSTANCE.decrypt(Base64Codecs.INSTANCE.decode("Fc/+gq62A8hjJSm4is4Hcpsu/vzDezqlikcdGT7IwMZvYE7/4xc5ECBO0aXAJSrC"),
                packageKey), kotlin.text.Charsets.UTF_8);
        // setPackage makes the intent target one package, as Android requires when binding to a
        // service by action.
        Intent intent = new Intent(action).setPackage(packageName);
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE. bindService returns false when no matching
            // service can be bound, which leads to error 1001 below.
            if (AppContextKt.getContext(this).bindService(intent, connection, 1)) {
                // Unbinds the service when the waiting coroutine is cancelled.
                final class UnbindOnCancel extends Lambda implements kotlin.jvm.functions.Function1 {
                    public final void onCancel(Throwable cause) {
                        LicenseServiceClient.access$unbindSafely(LicenseServiceClient.this, connection);
                    }

                    @Override
                    public Object invoke(Object cause) {
                        onCancel((Throwable) cause);
                        return Unit.INSTANCE;
                    }

                    UnbindOnCancel() {
                        super(1);
                    }
                }
                // The cancel handler is registered only after a successful bind, because only then
                // is there a connection to release.
                cancellable.invokeOnCancellation(new UnbindOnCancel());
            } else {
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                cancellable.resumeWith(ResultKt.createFailure(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1001())));
            }
        } catch (SecurityException e) {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // A SecurityException from bindService means binding was refused, and it is reported
            // as error 1002.
            cancellable.resumeWith(ResultKt.createFailure(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1002())));
        }
        // If a failure was already recorded above, getResult throws it. Otherwise it returns the
        // suspension marker and the caller waits for the callback path.
        Object result = cancellable.getResult();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    @Override
    public void close() {
        this.lifecycle.close();
    }

    /**
     * Value holder for one service answer. LicenseResultDispatch always builds it with non-null
     * signature and payload.
     */
    public static final class LicenseResponse {
        private final int responseCode;
        private final String signature;
        private final String payload;

        public LicenseResponse(int responseCode, String signature, String payload) {
            this.responseCode = responseCode;
            this.signature = signature;
            this.payload = payload;
        }

        public final int component1() {
            return this.responseCode;
        }

        public final String getSignature() {
            return this.signature;
        }

        public final String getPayload() {
            return this.payload;
        }

        public String toString() {
            // Formats the three fields through buildQuery instead of a field-by-field listing.
            return QueryKt.buildQuery(this.responseCode, this.signature, this.payload);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LicenseResponse)) {
                return false;
            }
            LicenseResponse licenseResponse = (LicenseResponse) other;
            if (this.responseCode != licenseResponse.responseCode) {
                return false;
            }
            if (!Intrinsics.areEqual(this.signature, licenseResponse.signature)) {
                return false;
            }
            return Intrinsics.areEqual(this.payload, licenseResponse.payload);
        }

        public int hashCode() {
            int hashCode = Integer.hashCode(this.responseCode);
            // Standard 31-multiplier chain over code, signature and payload. It assumes neither
            // string is null.
            return (((hashCode * 31) + this.signature.hashCode()) * 31) + this.payload.hashCode();
        }
    }

    public static final class LicenseServiceCompanion {
        private LicenseServiceCompanion() {
        }

        public LicenseServiceCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only codes 4, 5 and 257 have getters; these are the codes LicenseResultDispatch turns
         * into failures.
         */
        static final class ResultCodes {
            public static final ResultCodes INSTANCE = new ResultCodes();
            private static final int code1 = 1;
            private static final int code2 = 2;
            private static final int code3 = 3;
            private static final int code4 = 4;
            private static final int code5 = 5;
            private static final int code257 = 257;
            private static final int code258 = 258;
            private static final int code259 = 259;

            private ResultCodes() {
            }

            public final int getCode4() {
                return code4;
            }

            public final int getCode5() {
                return code5;
            }

            public final int getCode257() {
                return code257;
            }
        }
    }
}
