package com.dorsatec.acidapechess.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.licensing.ILicenseResultListener;
import com.android.vending.licensing.ILicensingService;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The licensing service path: once bound, the query goes to the Play licensing service, and its
 * answer comes back through LicenseCallback and LicenseResultDispatch on the client's scheduler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseServiceConnectionTest {
    private ActivityController<ToolkitTestActivity> controller;
    private LicenseServiceClient client;
    private Object outcome;

    @Before
    public void setUp() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        controller = Robolectric.buildActivity(ToolkitTestActivity.class).setup();
        // As on a device: unbinding does not call onServiceDisconnected.
        shadowOf(controller.get().getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        client = new LicenseServiceClient(controller.get().getApp());
    }

    @After
    public void tearDown() {
        client.close();
        controller.pause().stop().destroy();
    }

    private Continuation<LicenseServiceClient.LicenseResponse> connectionSink() {
        return new Continuation<LicenseServiceClient.LicenseResponse>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                outcome = result;
            }
        };
    }

    private LicenseServiceConnection connection(int nonce) {
        CancellableContinuationImpl<LicenseServiceClient.LicenseResponse> waiting = new CancellableContinuationImpl<>(connectionSink(), 1);
        waiting.initCancellability();
        LicenseServiceConnection connection = new LicenseServiceConnection(nonce, client, waiting);
        // The caller is now suspended, as in queryLicense.
        waiting.getResult();
        return connection;
    }

    @Test
    public void withoutTheServiceKeysNoQueryIsSentAndNothingIsBound() {
        // The licensing service's action and package are hidden behind keys the tree does not
        // hold, so the query stops before binding: the check cannot pass.
        try {
            client.queryLicense(3, connectionSink());
            org.junit.Assert.fail("the query must not go out");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof com.pelnoria.apeapp.core.crypto.CryptoException);
        }
        assertTrue(shadowOf(controller.get().getApplication()).getBoundServiceConnections().isEmpty());
        assertEquals(null, outcome);
    }

    @Test
    public void serverErrorCodeBecomesLicensingFailure() {
        // A service that cannot reach its server answers 257: the query fails with code 0x1004.
        ILicensingService.Stub unreachable = new ILicensingService.Stub() {
            @Override
            public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws android.os.RemoteException {
                listener.verifyLicense(257, null, null);
            }
        };
        connection(7).onServiceConnected(new ComponentName("com.android.vending", "licensing"), unreachable);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(outcome instanceof Result.Failure);
        Throwable failure = ((Result.Failure) outcome).exception;
        assertTrue(failure instanceof LicensingFailureException);
        assertEquals(ErrorCodes.INSTANCE.getCode1004(), ((LicensingFailureException) failure).getErrorMessage());
    }
}
