/*
 * Static helpers that build an AvatarView or a PlayerPictureWidget from the App of any AppScoped
 * owner.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.AppScoped;

public final class PageFactory {

    public static final AvatarView createBoardPane(AppScoped appScoped) {
        return new AvatarView(appScoped.getApp());
    }

    public static final PlayerPictureWidget createChatPane(AppScoped appScoped) {
        return new PlayerPictureWidget(appScoped.getApp());
    }
}
