/*
 * A final LinearContainer subclass whose only constructor hands the App to its superclass.
 */
package com.dorsatec.acidapechess.ui;

import app.ui.widget.App;
import app.ui.widget.LinearContainer;

public final class ChessBoardView extends LinearContainer {

    public ChessBoardView(App app) {
        super(app);
    }

}
