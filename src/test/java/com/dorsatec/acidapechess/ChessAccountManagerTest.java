/*
 * Checks ChessAccountManager's account list as the app's own activity builds it, and how the list
 * survives being saved and re-read. A second manager built on the same App after close() reads
 * back what the first stored, so additions and removals are compared across the two.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.widget.App;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's accounts, kept by ChessAccountManager under the settings key "chessAccountManager". */
@RunWith(RobolectricTestRunner.class)
public class ChessAccountManagerTest {
    private StandaloneAacActivity activity;
    private App app;

    @Before
    public void setUp() {
        // The local-server extra is set so the activity starts with its local-server setting on.
        activity = Robolectric.buildActivity(StandaloneAacActivity.class,
                new Intent().putExtra("com.dorsatec.acidapechess.useLocalServer", true)).setup().get();
        app = activity.getCore();
    }

    /**
     * Gives each account a "serverKey:username" string in list order, so comparing two results
     * checks both the same accounts and the same order.
     */
    private static List<String> keys(ChessAccountManager manager) {
        List<String> keys = new ArrayList<>();
        for (ChessAccount account : manager.getAccounts()) {
            keys.add(account.getSettings().getServer().getKey() + ":" + account.getSettings().getUsername());
        }
        return keys;
    }

    @Test
    public void aFirstStartMakesOneGuestAccountPerServerAndAddedAccountsAreReadBack() {
        ChessAccountManager first = activity.getAccountManager();
        // A fresh start holds three accounts, one guest per server.
        assertEquals(3, first.getAccounts().size());
        ChessAccount alice = new ChessAccount(app, "alice-id",
                new ChessAccountSettings(first.getFicsServer(), false, "alice", "secret"));
        first.addAccount(alice);
        // Adding an account leaves the "chessAccountManager" key in the app's stored settings.
        assertTrue(app.getStyle().contains("chessAccountManager"));
        first.close();

        ChessAccountManager second = new ChessAccountManager(app);
        assertEquals(keys(first), keys(second));
        ChessAccount restored = second.findAccountById("alice-id");
        assertEquals("secret", restored.getSettings().getPassword());
        // The restored account's server must be the manager's own server object, not an equal
        // copy.
        assertSame(second.getFicsServer(), restored.getSettings().getServer());
    }

    @Test
    public void theAccountWithCredentialsIsPreferredOnItsServer() {
        ChessAccountManager manager = activity.getAccountManager();
        ChessAccount alice = new ChessAccount(app, "alice-id",
                new ChessAccountSettings(manager.getFicsServer(), false, "alice", "secret"));
        manager.addAccount(alice);
        // With either value of the boolean flag, the account holding a username and password is
        // returned for its server, not that server's guest.
        assertSame(alice, manager.findAccountForServer(manager.getFicsServer(), false));
        assertSame(alice, manager.findAccountForServer(manager.getFicsServer(), true));
    }

    @Test
    public void aRemovedAccountStaysRemoved() {
        ChessAccountManager manager = activity.getAccountManager();
        ChessAccount lichessGuest = manager.findAccountForServer(manager.getLichessServer(), false);
        manager.removeAccount(lichessGuest);
        manager.close();
        // Three starting accounts minus the removed one leaves two, and a new manager reads that
        // state.
        assertEquals(2, new ChessAccountManager(app).getAccounts().size());
    }
}
