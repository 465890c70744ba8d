package com.dorsatec.acidapechess.clock2;

import static org.junit.Assert.assertEquals;

import app.ui.widget.App;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ToolkitTestActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Parked with DualClockPanel: moves to src/test/java once the two-lever clock compiles (waits on
 * PlayerInfo/GameRecord, PageFactory/AvatarView/Country, appcommon AppAccessorsKt and GameOutcomeView).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DualClockPanelTest {
    static final class Panel extends DualClockPanel {
        boolean anyLever;

        Panel(App app) {
            super(app, null, null, false);
        }

        @Override
        public boolean canPressAnyLever() {
            return anyLever;
        }

        void press(boolean white) {
            ComponentViewKt.getView(white ? getWhiteLever() : getBlackLever()).performClick();
        }
    }

    /** Only the lever of the side to move switches the clock; none after the game ends; any while paused. */
    @Test
    public void onlyTheSideToMoveSwitches() {
        ToolkitTestActivity.content = root -> Unit.INSTANCE;
        App app = Robolectric.buildActivity(ToolkitTestActivity.class).setup().get().root.getApp();
        Panel panel = new Panel(app);
        int[] switches = {0};
        panel.getChangeSignal().subscribe(unit -> {
            switches[0]++;
            return Unit.INSTANCE;
        });
        panel.setWhiteMove(true);
        panel.press(false);
        assertEquals(0, switches[0]);
        panel.press(true);
        assertEquals(1, switches[0]);
        panel.setGameIsFinished(true);
        panel.press(true);
        assertEquals(1, switches[0]);
        panel.anyLever = true;
        panel.press(false);
        assertEquals(2, switches[0]);
    }
}
