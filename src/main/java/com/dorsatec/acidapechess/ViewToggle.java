/*
 * Tracks an on/off state on each view as a Boolean tag and calls subclass hooks when it changes.
 * setActive only calls activate or deactivate when the requested state differs from the stored
 * one.
 */
package com.dorsatec.acidapechess;

import android.view.View;

public abstract class ViewToggle {
    public abstract void applyBackground(View view);

    protected abstract void onActivated(View view);

    protected abstract void onDeactivated(View view);

    public abstract void resetBackground(View view);

    public final void activate(View view) {
        // The tag is written before the hook, so onActivated already sees isActive return true.
        view.setTag(R.id.is_on_view_key, Boolean.TRUE);
        onActivated(view);
    }

    public final void deactivate(View view) {
        view.setTag(R.id.is_on_view_key, Boolean.FALSE);
        onDeactivated(view);
    }

    public final boolean isActive(View view) {
        Object tag = view.getTag(R.id.is_on_view_key);
        // A missing or non-Boolean tag counts as inactive.
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;

        return bool != null ? bool.booleanValue() : false;
    }

    public final void setActive(View view, boolean z) {
        if (z == isActive(view)) {
            return;
        }
        if (z) {
            activate(view);
        } else {
            deactivate(view);
        }
    }
}
