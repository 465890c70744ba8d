/*
 * Checks that EventBus delivers each posted event to the subscriber methods whose parameter type
 * matches it, and only while the listener is registered. It also checks that queued events are
 * held until queueing is switched off. setUp installs an app shell context that reports itself
 * available before the bus is built. tearDown clears it so the static holder does not carry over
 * into other tests. Listener records every delivery in order, so one list shows both the routing
 * and the ordering.
 */
package com.pelnoria.apeapp.core.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pelnoria.apeapp.core.AppShellContext;
import com.pelnoria.apeapp.core.AppShellContextHolder;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.host.Scheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EventBusTest {
    public static final class MovePlayed {
        final String san;

        MovePlayed(String san) {
            this.san = san;
        }
    }

    public static final class Listener {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onMove(MovePlayed event) {
            seen.add(event.san);
        }

        @Subscribe
        public void onText(String text) {
            seen.add("text:" + text);
        }
    }

    private EventBus bus;

    @Before
    public void setUp() {
        AppShellContextHolder.setContext(new AppShellContext() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public String getName() {
                return "test";
            }
        });
        // The component's scheduler is null, and the assertions expect delivery to have happened
        // by the time post or setQueueing returns.
        bus = new EventBus(new BaseComponent() {
            @Override
            public Scheduler getScheduler() {
                return null;
            }
        }, this);
    }

    @After
    public void tearDown() {
        AppShellContextHolder.setContext(null);
    }

    @Test
    public void postedEventReachesOnlyMatchingSubscribersWhileRegistered() {
        Listener listener = new Listener();
        // Listener has two @Subscribe methods, one taking MovePlayed and one taking String, so
        // each post below is routed by its event's type.
        bus.register2(listener);
        bus.post(new MovePlayed("Nf3"));
        bus.post("hello");
        bus.unregister(listener);
        bus.post(new MovePlayed("e4"));

        assertEquals(List.of("Nf3", "text:hello"), listener.seen);
        // The listener is no longer registered, so a second unregister throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bus.unregister(listener));
    }

    @Test
    public void queuedEventsAreDeliveredWhenQueueingEnds() {
        Listener listener = new Listener();
        bus.register2(listener);
        bus.setQueueing(true);
        bus.post(new MovePlayed("d4"));
        assertEquals(List.of(), listener.seen);
        // Turning queueing off delivers the held d4 event before setQueueing returns.
        bus.setQueueing(false);
        assertEquals(List.of("d4"), listener.seen);
    }
}
