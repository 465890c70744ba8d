/*
 * Translates the toolkit's path winding direction into Android's Path.Direction, mapping each
 * constant to the constant with the same name.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Path;

import app.ui.widget.Path2;
import kotlin.NoWhenBranchMatchedException;

public final class PathDirections {
    public static final Path.Direction toPathDirection(Path2.PathDirection pathDirection) {
        Path.Direction direction;
        switch (pathDirection) {
            case CCW:
                direction = Path.Direction.CCW;
                break;
            case CW:
                direction = Path.Direction.CW;
                break;
            default:
                // Reached only for an enum constant not listed above.
                throw new NoWhenBranchMatchedException();
        }
        return direction;
    }
}
