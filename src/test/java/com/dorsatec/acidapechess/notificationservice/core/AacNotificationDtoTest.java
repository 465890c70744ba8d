/*
 * Checks that AacNotificationDto, decoded from a feed entry with the default kotlinx Json, turns
 * through toAacNotification into an AacNotification whose bounds are epoch milliseconds read as
 * UTC. It also checks that a date in another form makes the conversion throw WrappedException.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelnoria.apeapp.core.WrappedException;

import kotlinx.serialization.json.Json;

import org.junit.Test;

public class AacNotificationDtoTest {
    /**
     * Uses the companion's serializer with Json.Default, which does not ignore unknown keys, so an
     * undeclared key in a test string fails decoding.
     */
    private static AacNotificationDto decode(String json) {
        return Json.Default.decodeFromString(AacNotificationDto.Companion.serializer(), json);
    }

    @Test
    public void feedEntryBecomesNotificationWithUtcBounds() throws Exception {
        AacNotification n = decode("{\"version\":3,\"validFrom\":\"20240101 000000\",\"validUntil\":\"20240102 013000\","
                + "\"title\":\"T\",\"message\":\"M\",\"url\":\"http://127.0.0.1/\"}").toAacNotification();
        assertEquals(3, n.getVersion());
        assertEquals(Long.valueOf(1704067200000L), n.getValidFrom());
        // validUntil lies one day and 01:30 after validFrom: 86400000 ms plus 5400000 ms.
        assertEquals(Long.valueOf(1704067200000L + 86400000L + 5400000L), n.getValidUntil());
        assertEquals("T", n.getTitle());
        assertEquals("http://127.0.0.1/", n.getUrl());
    }

    @Test
    public void malformedDateIsRefused() {
        try {
            decode("{\"version\":1,\"validFrom\":\"2024-01-01\"}").toAacNotification();
            fail("a date not in yyyyMMdd HHmmss form must not pass");
        } catch (WrappedException expected) {
        }
    }
}
