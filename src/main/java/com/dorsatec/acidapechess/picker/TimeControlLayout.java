package com.dorsatec.acidapechess.picker;

import app.ui.widget.App;
import app.ui.widget.LinearContainer;

/**
 * A plain linear container (a page's toolbar row) that only lays its children out in a row when
 * constructed.
 */
public final class TimeControlLayout extends LinearContainer {
    public TimeControlLayout(App app) {
        super(app);
        useHorizontalStyle();
    }
}
