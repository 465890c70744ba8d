package com.pelnoria.apeapp.android.ui.image.drawable;

import com.pelnoria.apeapp.android.ui.ImageConversionsKt;

import common.app.ui.model.Image;
import common.app.ui.model.style.background.platform.ImageBackground;

/**
 * The drawable is converted from the Image once, at construction.
 */
public final class ResourceDrawable extends DrawableWrapper implements ImageBackground {
    public ResourceDrawable(Image img) {
        super(ImageConversionsKt.toDrawable(img));
    }
}
