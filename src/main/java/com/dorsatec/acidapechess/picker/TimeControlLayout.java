package com.dorsatec.acidapechess.picker;

import app.ui.widget.App;
import app.ui.widget.LinearContainer;

/**
 * A plain linear container that only applies initLayout when constructed.
 */
public final class TimeControlLayout extends LinearContainer {
    public TimeControlLayout(App app) {
        super(app);
        initLayout();
    }
}
