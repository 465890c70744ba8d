/*
 * Single stateless mapper from Android motion action codes to the framework's TouchAction values.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.TouchEvent;

public final class TouchActionMapper {
    public static final TouchActionMapper instance = new TouchActionMapper();

    private TouchActionMapper() {
    }

    public final TouchEvent.TouchAction toAction(int androidAction) {
        // Codes 0, 1, 2 and 3 are MotionEvent's DOWN, UP, MOVE and CANCEL. Any other value becomes
        // UNKNOWN, including codes with pointer-index bits set: a second finger down reported as
        // 261 (0x105) maps to UNKNOWN.
        return androidAction != 0 ? androidAction != 1 ? androidAction != 2 ? androidAction != 3 ? TouchEvent.TouchAction.UNKNOWN : TouchEvent.TouchAction.CANCEL : TouchEvent.TouchAction.MOVE : TouchEvent.TouchAction.UP : TouchEvent.TouchAction.DOWN;
    }
}
