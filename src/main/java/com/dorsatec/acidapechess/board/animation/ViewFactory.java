/*
 * Creates a board widget bound to the given scope's app, with fixed values for every other
 * constructor argument.
 */
package com.dorsatec.acidapechess.board.animation;

import app.ui.widget.AppScoped;

public final class ViewFactory {
    public static final BoardWidget createView(AppScoped appScoped) {
        return new BoardWidget(appScoped.getApp(), null, false, null, null, 30, null);
    }
}
