package com.pelnoria.apeapp.android.ui;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.pelnoria.apeapp.core.logging.LogLevel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {
    /** The logcat logger as the app sets it up: each record keeps its own level, a debug one marked as such. */
    @Test
    public void recordsKeepTheirLevel() {
        AndroidLogger logger = new AndroidLogger("aac");
        logger.setLevel(LogLevel.DEBUG);
        logger.debug(() -> "details");
        logger.info(() -> "note");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("aac");
        assertEquals("[DEBUG] details", logs.get(0).msg);
        assertEquals("note", logs.get(1).msg);
        // not at error priority
        assertEquals(Log.WARN, logs.get(1).type);
        // a warning passes a warning threshold
        logger.setLevel(LogLevel.WARNING);
        logger.warn(() -> "caution");
        assertEquals("caution", ShadowLog.getLogsForTag("aac").get(2).msg);
    }
}
