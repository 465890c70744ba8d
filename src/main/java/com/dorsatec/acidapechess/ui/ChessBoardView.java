package com.dorsatec.acidapechess.ui;

import app.ui.widget.App;
import app.ui.widget.LinearContainer;

public final class ChessBoardView extends LinearContainer {

    public ChessBoardView(App app) {
        super(app);
        // The page toolbar: its items stand in one row.
        setVerticalImpl(false);
    }

}
