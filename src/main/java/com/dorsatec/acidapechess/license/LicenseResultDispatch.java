package com.dorsatec.acidapechess.license;

import f.d0;
import f.m0.d.s;
import f.t;

/**
 * Runs on the client's scheduler once the service has answered. It unbinds first, then resumes the
 * waiting caller.
 */
final class LicenseResultDispatch extends s implements f.m0.c.a {
    final LicenseServiceClient client;
    final LicenseServiceConnection connection;
    final int responseCode;
    final g.a.l<LicenseServiceClient.LicenseResponse> continuation;
    final String signature;
    final String payload;

    LicenseResultDispatch(LicenseServiceClient client, LicenseServiceConnection connection, int responseCode, g.a.l<? super LicenseServiceClient.LicenseResponse> continuation, String signature, String payload) {
        super(0);
        this.client = client;
        this.connection = connection;
        this.responseCode = responseCode;
        this.continuation = (g.a.l<LicenseServiceClient.LicenseResponse>) continuation;
        this.signature = signature;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        dispatchResult();
        return d0.a;
    }

    public final void dispatchResult() {
        LicenseServiceClient.access$unbindSafely(this.client, this.connection);
        // 257 maps to 0x1004, 4 to 0x1005 and 5 to 0x1006. Every other code, unknown ones
        // included, goes back as a LicenseResponse for the caller to judge.
        int code = this.responseCode;
        LicenseServiceClient.LicenseServiceCompanion.ResultCodes resultCodes = LicenseServiceClient.LicenseServiceCompanion.ResultCodes.INSTANCE;
        if (code == resultCodes.getCode257()) {
            f.j0.d_2 target = this.continuation;
            f.s.a companion = f.s.n;
            target.resumeWith(f.s.a(t.a(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1004()))));
        } else if (code == resultCodes.getCode4()) {
            f.j0.d_2 target = this.continuation;
            f.s.a companion = f.s.n;
            target.resumeWith(f.s.a(t.a(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1005()))));
        } else if (code == resultCodes.getCode5()) {
            f.j0.d_2 target = this.continuation;
            f.s.a companion = f.s.n;
            target.resumeWith(f.s.a(t.a(new LicensingFailureException(ErrorCodes.INSTANCE.getCode1006()))));
        } else {
            f.j0.d_2 target = this.continuation;
            // Null signature or payload become "" so LicenseResponse.hashCode never sees null.
            LicenseServiceClient.LicenseResponse response = new LicenseServiceClient.LicenseResponse(this.responseCode,
                    this.signature == null ? "" : this.signature, this.payload != null ? this.payload : "");
            f.s.a companion = f.s.n;
            target.resumeWith(f.s.a(response));
        }
    }
}
