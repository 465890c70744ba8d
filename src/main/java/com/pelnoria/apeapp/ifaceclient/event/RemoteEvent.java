/*
 * Receives raw bytes for a named server event and turns them into a typed value with the
 * subclass's deserialize. It logs each arrival and then hands the value to subscribers. receive
 * drives the flow: it decodes, logs, then calls invoke, which either posts delivery to a scheduler
 * or notifies subscribers directly. Listeners can only be added while the shared client is not
 * closed.
 */
package com.pelnoria.apeapp.ifaceclient.event;

import com.pelnoria.apeapp.core.ObjectLabelsKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.events.Subscribable;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.codec.DecodeException;
import com.pelnoria.apeapp.ifaceclient.IfaceClient;
import com.pelnoria.apeapp.ifaceclient.websocket.IfaceWebSocketConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class RemoteEvent<T> extends Observable<T> implements Subscribable<T> {
    private IfaceClient client;
    private String name;
    private boolean verbose;
    private boolean silent;

    public final String eventKey() {
        return client.getConnection().getConfig().getEndpoint(verbose);
    }

    public final String getName() {
        return name;
    }

    /**
     * A payload that fails to decode is logged at debug level and dropped, so subscribers only
     * ever see values that decoded.
     */
    public final void receive(final IfaceWebSocketConnection connection, byte[] data) {
        T value;
        try {
            // deserialize may throw DecodeException without declaring it
            if (false) {
                throw (DecodeException) null;
            }
            value = deserialize(data);
        } catch (final DecodeException error) {
            Log2.INSTANCE.debug(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                   return ObjectLabelsKt.describeObjectBracketed(connection) + " " + ("cannot deserialize event arg: " + error.getMessage());
                }
            });

            return;
        }
        // When silent is set, the trace line shows "[data]" in place of the value, which keeps
        // payload contents out of the log.
        if (this.silent) {
            Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return ObjectLabelsKt.describeObjectBracketed(connection) + " " + ("< event [data]");
                }
            });
        } else {
            // Copied into a final local so that the anonymous log-message class can capture it.
            final T finalRValue = value;
            Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return ObjectLabelsKt.describeObjectBracketed(connection) + " " + ("< event " + RemoteEvent.this.getName() + "(" + finalRValue + ")");
                }
            });
        }
        invoke(value);
    }

    public abstract T deserialize(byte[] bytes);

    /**
     * Guards listener registration: a closed client throws IllegalStateException, so connect must
     * be called before adding callbacks or filtered subscriptions.
     */
    private final void requireConnected() {
        if (this.client.isClosed()) {
            String msg = "you must call IfaceClient.connect() before adding a listener to a remote event";
            throw new IllegalStateException(msg.toString());
        }

    }

    @Override
    public void addCallback(Function1 cb) {
        requireConnected();
        super.addCallback(cb);
    }

    @Override
    public void subscribeFiltered(Function1<? super T, Boolean> predicate) {
        requireConnected();
        super.subscribeFiltered(predicate);
    }

    @Override
    public void invoke(final Object value) {
        // Chooses how delivery runs: the observable's own scheduler wins, and the connection's
        // main-thread runner is the fallback.
        Function1<kotlin.jvm.functions.Function0<Unit>, Unit> scheduler = getScheduler();
        if (scheduler == null) {
            scheduler = client.getConnection().getMainThreadRunner();
        }

        // Stays null only when both schedulers are null, which is the one case where the direct
        // notification below runs.
        Unit dummy = null;
        if (scheduler != null) {
            scheduler.invoke(new kotlin.jvm.functions.Function0<Unit>() {

                @Override
                public Unit invoke() {
                    perform();
                    return Unit.INSTANCE;
                }

                public final void perform() {
                    emit(RemoteEvent.this, value);
                }
            });
            dummy = Unit.INSTANCE;
        }

        if (dummy == null) {
            // With no scheduler at all, subscribers are notified synchronously on the thread that
            // called invoke.
            this.notifySubscribers((T) value);
        }
    }

    /**
     * Lets the posted runnable call notifySubscribers on the given event from inside the anonymous
     * class.
     */
    public static final void emit(RemoteEvent event, Object value) {
        event.notifySubscribers(value);
    }
}
