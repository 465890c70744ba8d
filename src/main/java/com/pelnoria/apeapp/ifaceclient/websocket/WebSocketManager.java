/*
 * Routes incoming event and property frames to handlers registered by name, keeps connections
 * keyed by endpoint, and reports overall connectivity. Handlers live in two name-keyed maps, and
 * their endpoint keys decide which connections must be up for isConnected to hold. connected
 * exposes that check as a derived observable. close and isConnected share the object's monitor,
 * and the SSL socket factory is built lazily from the client's connection options.
 */
package com.pelnoria.apeapp.ifaceclient.websocket;

import com.pelnoria.apeapp.core.Labeled;
import com.pelnoria.apeapp.core.ObjectLabelsKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.ifaceclient.IfaceClient;
import com.pelnoria.apeapp.ifaceclient.SslFactoryProvider;
import com.pelnoria.apeapp.ifaceclient.event.RemoteEvent;
import com.pelnoria.apeapp.ifaceclient.property.RemoteProperty;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public final class WebSocketManager implements Labeled, Closeable {
    private final IfaceClient client;
    private final HashMap<String, RemoteEvent<?>> eventHandlers;
    private final HashMap<String, RemoteProperty<?>> propertyHandlers;
    /**
     * Keyed by the same endpoint strings that listConnectionKeys produces from the registered
     * handlers.
     */
    private final HashMap<String, IfaceWebSocketConnection> connections;
    private final ReadOnlyObservable<Boolean> connected;
    private final Lazy sslSocketFactory;

    /**
     * Collects each event's eventKey and each property's serializedName, then removes duplicates
     * while keeping first-seen order. For example, two events with key a and a property with key b
     * give [a, b].
     */
    private final List<String> listConnectionKeys() {
        Collection<String> eventKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.eventHandlers.values(), 10));
        for (RemoteEvent<?> event : this.eventHandlers.values()) {
            eventKeys.add(event.eventKey());
        }

        Collection<String> propertyKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.propertyHandlers.values(), 10));
        for (RemoteProperty<?> property : this.propertyHandlers.values()) {
            propertyKeys.add(property.serializedName());
        }

        return CollectionsKt.distinct(CollectionsKt.plus(eventKeys, propertyKeys));
    }

    /**
     * Unknown names are logged at debug level and dropped. Decode failures are logged inside
     * RemoteEvent.receive, so they do not reach this method.
     */
    public final void dispatchEvent(IfaceWebSocketConnection connection, final String name, byte[] data) {
        RemoteEvent<?> event = this.eventHandlers.get(name);
        if (event == null) {
            Log2.INSTANCE.debug(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return ObjectLabelsKt.describeObjectBracketed(WebSocketManager.this) + " " + ("client event " + name + " not registered");
                }
            });
        } else {
            event.receive(connection, data);
        }
    }

    /**
     * Follows the same lookup-or-log pattern as dispatchEvent, but against the property map.
     */
    public final void dispatchProperty(IfaceWebSocketConnection connection, final String name, byte[] data) {
        RemoteProperty<?> property = this.propertyHandlers.get(name);
        if (property == null) {
            Log2.INSTANCE.debug(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return ObjectLabelsKt.describeObjectBracketed(WebSocketManager.this) + " " + ("client property " + name + " not registered");
                }
            });
        } else {
            property.receive(connection, data);
        }
    }

    public final IfaceClient getClient() {
        return this.client;
    }

    @Override
    public void close() {
        // Every connection is closed before the map is emptied. Holding the monitor stops
        // isConnected from seeing a half-cleared map.
        synchronized(this) {
            Iterator<IfaceWebSocketConnection> iterator = this.connections.values().iterator();

            while(iterator.hasNext()) {
                iterator.next().close();
            }

            this.connections.clear();
        }

    }

    @Override
    public String getAlias() {
        return Labeled.LabelFormat.bracketed(this);
    }

    @Override
    public String getLabel() {
        return "ClientWebSocketManager";
    }

    public final SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory)this.sslSocketFactory.getValue();
    }

    // true when every registered event and property key has a connected socket
    public final synchronized boolean isConnected() {
        // With no registered handlers the key list is empty and the method returns true. With keys
        // [a, b] and only a connected, it returns false at b.
        List<String> keys = this.listConnectionKeys();

        for (String key : keys) {
            IfaceWebSocketConnection connection = this.connections.get(key);
            if (connection == null || !connection.isConnected()) {
                return false;
            }
        }

        return true;
    }

    public WebSocketManager(final IfaceClient client) {
        this.client = client;
        this.eventHandlers = new HashMap<>();
        this.propertyHandlers = new HashMap<>();
        this.connections = new HashMap<>();

        // Wraps isConnected as a property reference, so the derived observable computes its value
        // from the same check.
        PropertyReference0Impl connectedReference = new PropertyReference0Impl(this, WebSocketManager.class, "isConnected", "isConnected()Z", 0) {
            @Override
            public Object get() {
                return ((WebSocketManager)this.receiver).isConnected();
            }
        };
        this.connected = ObservableFactoryKt.createDerivedFlow(connectedReference);

        // Returns null when the options carry no SSL provider or the provider has no factory.
        kotlin.jvm.functions.Function0<SSLSocketFactory> factoryInitializer = new kotlin.jvm.functions.Function0<SSLSocketFactory>() {
            @Override
            public final SSLSocketFactory invoke() {
                SslFactoryProvider provider = client.getConnection().getConfig().getOptions().getSslConfig();
                if (provider != null) {
                    kotlin.jvm.functions.Function0<SSLSocketFactory> factory = provider.getFactory();
                    if (factory != null) {
                        return factory.invoke();
                    }
                }
                return null;
            }
        };
        // Kotlin's lazy runs the initializer once, on the first getSslSocketFactory call, and
        // caches the result, including null. Later changes to the config are not seen.
        this.sslSocketFactory = LazyKt.lazy(factoryInitializer);
    }
}
