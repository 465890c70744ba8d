/*
 * Bundles what a client session needs: the endpoint config, the ApiClient that dispatches calls, a
 * request signer, a response verifier, an optional result cache, a logger and a list of
 * transports. It acts as an AppContextProvider. Its main-thread runner posts work to the scheduler
 * of that app context, which is looked up at post time. Closing it closes only the ApiClient.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.ResultCache;

import com.pelnoria.apeapp.core.AppContextProvider;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.logging.Logger;
import com.pelnoria.apeapp.core.logging.LoggerHolder;
import com.pelnoria.apeapp.core.logging.LoggerHolderKt;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApeClient
implements AppContextProvider,
Closeable {
    private final ClientConfig config;
    private final ApiClient apiClient;
    private final RequestSigner signer;
    private final SignatureVerifier verifier;
    private final ResultCache session;
    /**
     * Read by getAppContext; while it is null, that call throws.
     */
    private BaseComponent cachedAppContext;
    /**
     * A mutable list, handed out by reference through getTransports.
     */
    private final List<Transport> transports;
    private final LoggerHolder scope;
    private Function1<? super Function0<Unit>, Unit> mainThreadRunner;

    public ApeClient(ClientConfig config, ApiClient apiClient, RequestSigner signer, SignatureVerifier verifier, ResultCache session, Logger logger, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps in a default: 4 an EmptyRequestSigner, 8 a
        // NoopSignatureVerifier, 0x10 a null session and 0x20 Log2.INSTANCE. Bits 1 and 2 are not
        // read, so config and apiClient are always taken as given.
        this(config, apiClient,
                (mask & 4) != 0 ? new EmptyRequestSigner() : signer,
                (mask & 8) != 0 ? new NoopSignatureVerifier() : verifier,
                (mask & 0x10) != 0 ? null : session,
                (mask & 0x20) != 0 ? Log2.INSTANCE : logger);
    }

    public ApeClient(ClientConfig config, ApiClient apiClient, RequestSigner signer, SignatureVerifier verifier, ResultCache session, Logger logger) {
        this.config = config;
        this.apiClient = apiClient;
        this.signer = signer;
        this.verifier = verifier;
        this.session = session;
        // The holder wraps the chosen logger, and createScope returns that logger.
        this.scope = LoggerHolderKt.createHolder(logger);
        this.transports = new ArrayList<>();
        this.mainThreadRunner = new Function1<Function0<Unit>, Unit>(){

            @Override
            public Unit invoke(Function0<Unit> runnable) {
                this.postOnMainThread(runnable);
                return Unit.INSTANCE;
            }

            public final void postOnMainThread(Function0<Unit> runnable) {
                // getAppContext is called on each post, so posting throws IllegalStateException
                // while no app context is set.
                ApeClient.this.getAppContext().getScheduler().post(runnable);
            }
        };
    }

    public Logger createScope() {
        return this.scope.getLogger();
    }

    public final ClientConfig getConfig() {
        return this.config;
    }

    public final ApiClient getApiClient() {
        return this.apiClient;
    }

    public final RequestSigner getSigner() {
        return this.signer;
    }

    public final SignatureVerifier getVerifier() {
        return this.verifier;
    }

    public final ResultCache getSession() {
        return this.session;
    }

    @Override
    public BaseComponent getAppContext() {
        BaseComponent baseComponent = this.cachedAppContext;
        // An unset context gives IllegalStateException rather than null.
        if (baseComponent != null) return baseComponent;
        String message = "appContextOrNull not set";
        throw new IllegalStateException(message.toString());
    }

    public final List<Transport> getTransports() {
        return this.transports;
    }

    public final Function1<Function0<Unit>, Unit> getMainThreadRunner() {
        return (Function1<Function0<Unit>, Unit>) (Function1) this.mainThreadRunner;
    }

    public final void runOnMainThread(Function0<Unit> runnable) {
        Function1<? super Function0<Unit>, Unit> runner = this.mainThreadRunner;
        // With no runner, the runnable runs at once on the calling thread.
        if (runner != null) {
            runner.invoke(runnable);
            return;
        }
        runnable.invoke();
    }

    @Override
    public void close() {
        this.apiClient.close();
    }
}
