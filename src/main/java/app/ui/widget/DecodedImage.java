/*
 * Abstract base for a decoded image that reports its width and height; implementations supply
 * those two, while dp and pixel conversions and the app lookup forward to
 * AppScoped.DefaultDelegates. The companion carries no members.
 */
package app.ui.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DecodedImage implements AppScoped {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public abstract int getHeight();

    public abstract int getWidth();

    @Override
    public int scaleToDp(int pixels) {
        return AppScoped.DefaultDelegates.toDpInt(this, pixels);
    }

    @Override
    public int scaleToPixels(int dp) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }
}
