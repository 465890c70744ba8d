/*
 * Base type for an item drawn on a board square: it stores an app context, a string key and an
 * enabled flag, forwards the AppScoped scaling and getApp methods to AppScoped.DefaultDelegates,
 * and leaves drawing to subclasses through draw, which gets the target rectangle wrapped in a
 * RectHolder. Two items are equal when they have the same runtime class and key.
 */
package com.dorsatec.acidapechess.arrows.settings;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.DrawingSurface;
import app.ui.widget.FloatRect;

import com.pelnoria.apeapp.core.BaseComponent;

import java.util.Objects;

public abstract class SquareItem implements AppScoped {

    private final BaseComponent context;

    private final String key;
    private final boolean enabled;

    public SquareItem(BaseComponent context, String key, boolean enabled) {
        this.context = context;
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public int scaleToPixels(int i) {
        return AppScoped.DefaultDelegates.scaleToPixels(this, i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Runtime classes must match, so a border highlight and a fill highlight with the same key
        // are unequal.
        if (obj == null || getClass() != obj.getClass()) return false;
        SquareItem that = (SquareItem) obj;
        return Objects.equals(key, that.key);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return context;
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, which agrees with equals; key must be non-null here, although
        // equals accepts null keys.
        return key.hashCode();
    }

    @Override
    public int scaleToDp(int i) {
        return AppScoped.DefaultDelegates.scaleToDp(this, i);
    }

    public final String getKey() {
        return key;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public float scaleToPixelsFloat(float f) {
        return AppScoped.DefaultDelegates.scaleToPixelsFloat(this, f);
    }

    public abstract void draw(DrawingSurface surface, RectHolder rectHolder);

    public static final class RectHolder {
        private final FloatRect rect;

        public RectHolder(FloatRect rect) {
            this.rect = rect;
        }

        public final FloatRect getRect() {
            return rect;
        }
    }
}
