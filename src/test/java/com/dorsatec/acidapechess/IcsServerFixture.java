package com.dorsatec.acidapechess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelnoria.apeapp.core.eventbus.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;

import stubs.ics.IcsStandIn;

/**
 * The ICS tests' set-up (FicsConnectionTest, IcsChessSessionTest, IcsAccountsTest): the stand-in on
 * localhost:5000 with alice (password secret) and bob, the app started with the local-server
 * option, the accounts' events and a wait for the app's answer.
 */
public abstract class IcsServerFixture {
    protected IcsStandIn server;
    protected StandaloneAacActivity activity;
    protected final List<Object> events = new ArrayList<>();

    protected void start(IcsStandIn.Dialect dialect) throws Exception {
        server = new IcsStandIn(dialect, 5000);
        server.addAccount("alice", "secret");
        server.addPlayer("bob", 1500, false);
        activity = Robolectric.buildActivity(StandaloneAacActivity.class,
                new Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true)).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The accounts close their sockets before the stand-in goes, so no close from the server
        // side reaches this app's looper after the test.
        activity.getAccountManager().close();
        server.close();
    }

    @Subscribe
    public void onEvent(ChessAccount.ChessEvent event) {
        events.add(event);
    }

    protected void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + ", server got " + server.received());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected boolean seen(Class<?> type) {
        for (Object e : events) if (type.isInstance(e)) return true;
        return false;
    }
}
