/*
 * Holds fixed settings for one app edition in a single shared instance: names, build flags, the
 * settings destination, the icon resource, edition code and tag, and the paths and addresses of
 * its news, notification feed and privacy policy.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.Destination;

import com.dorsatec.acidapechess.icons.ActionIcons;
import com.pelnoria.apeapp.core.TextUtils2;

public final class StandardEditionConfig {

    public static final StandardEditionConfig INSTANCE = new StandardEditionConfig();

    private StandardEditionConfig() { }

    public final String getAppName() {
        return TextUtils2.unchanged("Example Chess Standard Edition");
    }

    public final boolean isTestBuild() {
        return testBuild;
    }

    /**
     * Both build flags are constant false, so isTestBuild and isDevBuild always return false in
     * this edition.
     */
    private static final boolean testBuild = false;

    public final boolean isDevBuild() {
        return devBuild;
    }

    private static final boolean devBuild = false;

    public final Destination getSettings() {
        return ActionIcons.INSTANCE.getDestination();
    }

    public final int getIconResId() {
        return 2131492870;
    }

    public final String getEditionCode() {
        return "se";
    }

    /**
     * The tag is the edition code in square brackets.
     */
    public final String getEditionTag() {
        return "[se]";
    }

    public final String getEditionName() {
        return TextUtils2.unchanged("Standard Edition");
    }

    public final String getNewsPath() {
        return "html/news-se.html";
    }

    /**
     * The system property aac.notificationUrl points the feed elsewhere, e.g. at the loopback
     * stand-in in stubs/notifications.
     */
    public final String getNotificationUrl() {
        return System.getProperty("aac.notificationUrl", "https://www.studio.example/aacNotification-se.json");
    }

    public final String getPrivacyPolicyUrl() {
        return "https://www.studio.example/privacyPolicy-se";
    }
}
