/*
 * Before each test, starts a local `IfaceServer` whose handler records the payload of every
 * `reportCrash` call. The test then calls `reportCrash` with a new exception and a context string.
 * It expects the same exception to be thrown back, and exactly one recorded report that carries
 * the exception message and the context string.
 */
package com.dorsatec.acidapechess.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorsatec.acidapechess.LichessApi;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iface.IfaceServer;

/** A crash is reported to the app's server (the LOCAL stand-in) and then rethrown. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Created in `setUp` and closed in `tearDown`, once per test.
     */
    private IfaceServer server;
    /**
     * Wrapped so that additions from the handler and reads from the test go through one lock.
     */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // The server key is the SHA-256 digest of the API base URL's UTF-8 bytes.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(LichessApi.INSTANCE.getBaseUrl().getBytes("UTF-8"));
        server = new IfaceServer(8732, key, null);
        server.setHandler((method, payload) -> {
            if (method.equals("reportCrash")) {
                // ISO-8859-1 maps each byte to exactly one character, so the substring checks work
                // whatever bytes the payload holds.
                reports.add(new String(payload, StandardCharsets.ISO_8859_1));
            }
            // Every method, reported or not, gets an empty reply.
            return new byte[0];
        });
    }

    @After
    public void tearDown() {
        // `setUp` opens a new server on the same fixed port for each test, so each one is closed
        // afterwards.
        server.close();
    }

    @Test
    public void crashIsSentToTheServerAndRethrown() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        IllegalStateException crash = new IllegalStateException("bad game tree");
        try {
            // If `reportCrash` returns without throwing, `fail` ends the test.
            CrashReportingKt.reportCrash(activity.getCore(), crash, "currentPath: [0]");
            fail("the crash is rethrown");
        } catch (IllegalStateException rethrown) {
            // `Throwable` does not override `equals`, so this checks that the very same exception
            // object was rethrown.
            assertEquals(crash, rethrown);
        }
        // Exactly one report reached the server for the one crash.
        assertEquals(1, reports.size());
        String report = reports.get(0);
        assertTrue(report, report.contains("se 1.11.4"));
        assertTrue(report, report.contains("bad game tree"));
        assertTrue(report, report.contains("currentPath: [0]"));
    }
}
