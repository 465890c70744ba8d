/*
 * Runs on the client's scheduler after the licensing service answers, and finishes one license
 * query. It first unbinds the service connection, then branches on the response code. Codes 257, 4
 * and 5 resume the waiting coroutine with a LicensingFailureException, and any other code resumes
 * it with a LicenseResponse.
 */
package com.dorsatec.acidapechess.license;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.ResultKt;

final class LicenseResultDispatch extends Lambda implements kotlin.jvm.functions.Function0 {
    final LicenseServiceClient client;
    final LicenseServiceConnection connection;
    final int responseCode;
    final kotlinx.coroutines.CancellableContinuation<LicenseServiceClient.LicenseResponse> continuation;
    final String signature;
    final String payload;

    LicenseResultDispatch(LicenseServiceClient client, LicenseServiceConnection connection, int responseCode, kotlinx.coroutines.CancellableContinuation<? super LicenseServiceClient.LicenseResponse> continuation, String signature, String payload) {
        // Arity 0: this is a no-argument function that the scheduler invokes.
        super(0);
        this.client = client;
        this.connection = connection;
        this.responseCode = responseCode;
        this.continuation = (kotlinx.coroutines.CancellableContinuation<LicenseServiceClient.LicenseResponse>) continuation;
        this.signature = signature;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        dispatchResult();
        return Unit.INSTANCE;
    }

    public final void dispatchResult() {
        // Unbinding comes first, so the connection is released on every branch. unbindConnection
        // ignores IllegalArgumentException, so a connection that is already unbound does not
        // throw.
        LicenseServiceClient.access$unbindSafely(this.client, this.connection);
        int code = this.responseCode;
        LicenseServiceClient.LicenseServiceCompanion.ResultCodes resultCodes = LicenseServiceClient.LicenseServiceCompanion.ResultCodes.INSTANCE;
        // Code 257 maps to error 1004, 4 to 1005 and 5 to 1006.
        if (code == resultCodes.getCode257()) {
            kotlin.coroutines.Continuation target = this.continuation;
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            target.resumeWith(ResultKt.createFailure(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1004())));
        } else if (code == resultCodes.getCode4()) {
            kotlin.coroutines.Continuation target = this.continuation;
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            target.resumeWith(ResultKt.createFailure(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1005())));
        } else if (code == resultCodes.getCode5()) {
            kotlin.coroutines.Continuation target = this.continuation;
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            target.resumeWith(ResultKt.createFailure(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1006())));
        } else {
            kotlin.coroutines.Continuation target = this.continuation;
            // Null signature or payload becomes "", because LicenseResponse.hashCode calls
            // hashCode on both without a null check.
            LicenseServiceClient.LicenseResponse response = new LicenseServiceClient.LicenseResponse(this.responseCode,
                    this.signature == null ? "" : this.signature, this.payload != null ? this.payload : "");
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // A successful Kotlin Result is the plain value itself, so the response is passed to
            // resumeWith unwrapped.
            target.resumeWith(response);
        }
    }
}
