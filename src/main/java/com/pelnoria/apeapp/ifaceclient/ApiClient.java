/*
 * Base for the component that carries a named call, with its byte payload and options, and yields
 * the response bytes. dispatch follows the Kotlin suspend shape: it takes a Continuation, returns
 * Object and may fail with ClientException. The status codes are 0 for success and -1 for failure,
 * reachable statically or through Companion.
 */
package com.pelnoria.apeapp.ifaceclient;

import java.io.Closeable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ApiClient
implements Closeable {
    public static final int successCode = 0;
    public static final ClientCompanion Companion = new ClientCompanion(null);
    public static final int failureCode = -1;

    public abstract Object dispatch(IfaceClient client, String name, byte[] data, int code, boolean flag, int limit, String label, Continuation<? super byte[]> continuation) throws ClientException;

    @Override
    public void close() {
    }

    public static final int getSuccessCode() {
        return successCode;
    }

    public static final int getFailureCode() {
        return failureCode;
    }

    public static final class ClientCompanion {
        private ClientCompanion() {
        }

        public final int getFailureCode() {
            return ApiClient.getFailureCode();
        }

        public final int getSuccessCode() {
            return ApiClient.getSuccessCode();
        }

        public /* synthetic */ ClientCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
