/*
 * Lets the app read its own locations on Android. The location is turned back into an Android Uri
 * through ContentLocations and opened with the content resolver of the context behind the given
 * App.
 */
package com.pelnoria.apeapp.android.pal;

import android.content.Context;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.AppUri;
import com.pelnoria.apeapp.core.BaseComponent;

import java.io.FileNotFoundException;
import java.io.InputStream;

import app.ui.widget.App;

/**
 * Opens an app location through the activity's content resolver (content:, file: and
 * android.resource: URIs).
 */
public final class ContentStreamOpener implements AppUri.Opener {
    @Override
    public InputStream open(BaseComponent component, AppUri uri) throws FileNotFoundException {
        // The component must be an App, because any other BaseComponent fails this cast with
        // ClassCastException.
        Context context = WidgetContextKt.getContext((App) component);
        InputStream stream = context.getContentResolver().openInputStream(ContentLocations.toUri(uri));
        // The resolver may return null, so that case becomes FileNotFoundException naming the
        // location.
        if (stream == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return stream;
    }
}
