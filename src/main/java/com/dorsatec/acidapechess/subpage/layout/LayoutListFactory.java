/*
 * Builds a LayoutListController from the app of any AppScoped caller, such as a dialog.
 */
package com.dorsatec.acidapechess.subpage.layout;

import app.ui.widget.AppScoped;

public final class LayoutListFactory {
    public static final LayoutListController create(AppScoped scoped) {
        return new LayoutListController(scoped.getApp());
    }
}
