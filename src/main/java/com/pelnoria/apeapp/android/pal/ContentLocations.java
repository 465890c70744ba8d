package com.pelnoria.apeapp.android.pal;

import android.net.Uri;

import com.pelnoria.apeapp.core.AppUri;

/**
 * Android content and file URIs as the app's own locations: the location keeps the URI's text.
 */
public final class ContentLocations {
    private ContentLocations() {
    }

    public static final AppUri toResourceLocation(Uri uri) {
        return AppUri.Companion.of(uri.toString());
    }

    public static final Uri toUri(AppUri location) {
        return Uri.parse(location.toString());
    }
}
