package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ui.widget.AppKt;
import app.ui.widget.ViewHostBase;
import com.dorsatec.acidapechess.core.ChessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AacApplicationTest {
    /** The manifest's Application starts the shell: the current app context wraps it, named by its label. */
    @Test
    public void manifestApplicationSetsUpTheShell() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof AacApplication);
        ViewHostBase shell = AppKt.currentApp();
        assertTrue(shell instanceof ChessApplication);
        assertSame(application, ((ChessApplication) shell).getApplication());
        assertEquals("Acid Ape Chess", shell.getName());
    }
}
