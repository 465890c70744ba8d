/*
 * Builds a LoginForm for the App obtained from the given AppScoped receiver.
 */
package com.dorsatec.acidapechess.login;

import app.ui.widget.AppScoped;

public final class PageFactory {
    public static final LoginForm create(AppScoped $this$create) {
        return new LoginForm($this$create.getApp());
    }
}
