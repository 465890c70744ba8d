/*
 * Maps the paused flag to the play/pause button icon: true gives the paused icon and false the
 * unpaused icon. One shared INSTANCE is passed to mapValue in FullscreenClockControls.
 */
package com.dorsatec.acidapechess.fullscreen;

import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.Destination;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PlayPauseIconProvider extends Lambda implements Function1 {
    public static final PlayPauseIconProvider INSTANCE = new PlayPauseIconProvider();

    PlayPauseIconProvider() {
        super(1);
    }

    public final Destination iconFor(boolean paused) {
        if (paused) {
            return ActionIcons.INSTANCE.getPausedIcon();
        }

        return ActionIcons.INSTANCE.getUnpausedIcon();
    }

    @Override
    public Object invoke(Object paused) {
        // The argument is cast to Boolean and unboxed, so a null value would throw.
        return iconFor((Boolean) paused);
    }
}
