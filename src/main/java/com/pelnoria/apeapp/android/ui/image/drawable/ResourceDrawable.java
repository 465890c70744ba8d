/*
 * Wraps the Drawable that ImageConversionsKt.toDrawable builds from a DecodedImage, so the image
 * can act as a ThemeSpec.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import com.pelnoria.apeapp.android.ui.ImageConversionsKt;

import app.ui.widget.DecodedImage;
import ui.ripple.spec.api.ThemeSpec;

public final class ResourceDrawable extends DrawableWrapper implements ThemeSpec {
    public ResourceDrawable(DecodedImage img) {
        super(ImageConversionsKt.toDrawable(img));
    }
}
