package com.dorsatec.acidapechess.board.theme;

import app.ui.widget.Destination;

/**
 * A named look that ThemeRegistry keeps by id: the board themes and piece themes, each with a
 * preview image for the settings.
 */
public abstract class Theme {
    private final String id;
    private final String name;
    private final Destination preview;

    public Theme(String id, String name, Destination preview) {
        this.id = id;
        this.name = name;
        this.preview = preview;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final Destination getPreview() {
        return preview;
    }
}
