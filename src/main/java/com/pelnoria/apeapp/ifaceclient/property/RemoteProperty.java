/*
 * Holds the latest value of a named server property, which the subclass's deserialize decodes from
 * bytes. It signals onChanged on the main thread whenever a received value differs from the stored
 * one. Until the first successful receive, the value field holds a private sentinel, so hasValue
 * is false and getValue throws. Reads and the compare-and-store step share the object's monitor,
 * while decoding, logging and change notification run outside it.
 */
package com.pelnoria.apeapp.ifaceclient.property;

import com.pelnoria.apeapp.core.ObjectLabelsKt;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.core.codec.DecodeException;
import com.pelnoria.apeapp.ifaceclient.IfaceClient;
import com.pelnoria.apeapp.ifaceclient.websocket.IfaceWebSocketConnection;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class RemoteProperty<T> implements ObservableValue<T>, ReadOnlyObservable<T> {
    public static final RemotePropertyCompanion Companion = new RemotePropertyCompanion((DefaultConstructorMarker) null);

    private IfaceClient client;
    private String name;
    private boolean verbose;
    private boolean silent;
    /**
     * A distinct sentinel object rather than null, so that a decoded null still counts as a real
     * value.
     */
    private Object value = RemotePropertyCompanion.UninitializedMarker.INSTANCE;
    private Observable<Unit> changeEvent;

    public final String serializedName() {
        return this.client.getConnection().getConfig().getEndpoint(this.verbose);
    }

    @Override
    public Observable<Unit> getOnChanged() {
        return this.changeEvent;
    }

    @Override
    public synchronized boolean hasValue() {
        return this.value != RemotePropertyCompanion.UninitializedMarker.INSTANCE;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the part of the name after the last dot, or the whole name if it has no dot:
     * "a.b.count" gives "count", and "count" stays "count".
     */
    public final String getShortName() {
        return StringsKt.substringAfterLast(this.name, '.', this.name);
    }

    @Override
    public synchronized T getValue() {
        // Runs while this thread already holds the monitor; Java monitors are reentrant, so the
        // nested synchronized hasValue call does not block.
        if (!this.hasValue()) {
            String msg = "property " + this.getShortName() + " not initialized: you must call IfaceClient.connect() before accessing a remote property";
            throw new IllegalStateException(msg.toString());
        } else {
            return (T)this.value;
        }
    }

    /**
     * A payload that fails to decode is logged and dropped, leaving the stored value and hasValue
     * unchanged.
     */
    public final void receive(final IfaceWebSocketConnection connection, byte[] data) {
        T newValue;
        try {
            // deserialize may throw DecodeException without declaring it
            if (false) {
                throw (DecodeException) null;
            }
            newValue = this.deserialize(data);
        } catch (final DecodeException error) {
            Log2.INSTANCE.debug(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    String label = ObjectLabelsKt.describeObjectBracketed(connection);
                    return label + " " + ("cannot deserialize property value: " + error.getMessage());
                }
            });
            return;
        }

        if (this.silent) {
            Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    String label = ObjectLabelsKt.describeObjectBracketed(connection);
                    return label + " " + ("< property change [data]");
                }
            });
        } else {
            final T finalNewValue = newValue;
            Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    String label = ObjectLabelsKt.describeObjectBracketed(connection);
                    return label + " " + ("< property change " + RemoteProperty.this.getName() + " = " + finalNewValue);
                }
            });
        }

        // Compare and store share one lock, so two concurrent receives cannot both act on the old
        // value. Equal values return early: receiving 5 and then 5 again fires onChanged only
        // once. The first value always differs from the sentinel, so it always notifies.
        synchronized(this) {
            if (Intrinsics.areEqual(newValue, this.value)) {
                return;
            }

            this.value = newValue;
        }

        // Notification runs through the connection's main-thread runner after the lock is
        // released. Listeners receive no value and must read getValue, which may already hold a
        // newer value by then.
        this.client.getConnection().runOnMainThread(new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                this.perform();
                return Unit.INSTANCE;
            }

            public final void perform() {
                EmittersKt.emitUnit(RemoteProperty.this.getOnChanged());
            }
        });
    }

    public abstract T deserialize(byte[] bytes);

    public static final class RemotePropertyCompanion {
        private RemotePropertyCompanion() {
        }

        public RemotePropertyCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Private sentinel type whose single instance marks the uninitialized state.
         */
        private static final class UninitializedMarker {
            public static final UninitializedMarker INSTANCE = new UninitializedMarker();
        }
    }
}
