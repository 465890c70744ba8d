package app.ui.widget;

import com.pelnoria.apeapp.core.logging.Log2;
import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;
import shared.app.core.ui.ImageElement;

/**
 * A widget showing one named image. Monochrome images are drawn in the accent colour; the app's
 * image loader puts the picture into the platform peer.
 */
public class Screen extends Widget2 {
    private final ImageElement element;
    private Destination image;
    private int accentColor = Defaults.INSTANCE.defaultAccentColor();
    private boolean borderless;
    private boolean circular;
    private boolean tintable;

    public Screen(App app) {
        this(app.getWidgetFactory().createImage());
    }

    public Screen(ImageElement element) {
        super(element);
        this.element = element;
        element.setScaleType2(Defaults.INSTANCE.defaultScaleType());
    }

    public final Destination getImage() {
        return this.image;
    }

    public final void setImage(Destination image) {
        if (Intrinsics.areEqual(image, this.image)) {
            return;
        }
        this.image = image;
        load();
    }

    public final int getAccentColor() {
        return this.accentColor;
    }

    /**
     * Reloads a monochrome image in the new colour.
     */
    public final void setAccentColor(int color) {
        if (color == this.accentColor) {
            return;
        }
        this.accentColor = color;
        if (this.image != null && (this.image.getType() == IconStyle.MONOCHROME || this.tintable)) {
            load();
        }
    }

    public final ScaleType getScaleType() {
        return this.element.getScaleType();
    }

    public final void setScaleType(ScaleType scaleType) {
        this.element.setScaleType2(scaleType);
    }

    public final void setAdjustViewBounds(boolean adjust) {
        this.element.setAdjustViewBounds2(adjust);
    }

    public final boolean isBorderless() {
        return this.borderless;
    }

    /**
     * Kept for the platform peer; the image peer draws no frame of its own yet.
     */
    public final void setBorderless(boolean borderless) {
        this.borderless = borderless;
    }

    public final boolean isCircular() {
        return this.circular;
    }

    /**
     * Kept for the platform peer; the image peer does not clip to a circle yet.
     */
    public final void setCircular(boolean circular) {
        this.circular = circular;
    }

    public final boolean isTintable() {
        return this.tintable;
    }

    /**
     * A tintable image is drawn in the accent colour like a monochrome one.
     */
    public final void setTintable(boolean tintable) {
        if (tintable == this.tintable) {
            return;
        }
        this.tintable = tintable;
        if (this.image != null) {
            load();
        }
    }

    private final void load() {
        Destination image = this.image;
        if (image == null) {
            this.element.clearImageData();
            this.element.setBitmap(null);
        } else if (image.getType() == IconStyle.MONOCHROME || this.tintable) {
            this.element.clearImageData();
            DecodedImage bitmap;
            try {
                bitmap = getApp().getImageLoader().loadAt(image, this.accentColor);
            } catch (Exception e) {
                // As in StyledTextView: a broken image shows as no image.
                Log2.INSTANCE.debug(new CannotLoadMessage(image, e));
                bitmap = null;
            }
            this.element.setBitmap(bitmap);
        } else {
            getApp().getImageLoader().prepare(image, this, BitmapConfig.PREFER_ARGB_8888, false, Collections.<DigestTransformer>emptyList());
        }
    }

    public static final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        private Defaults() {
        }

        public final ScaleType defaultScaleType() {
            return ScaleType.FIT_CENTER;
        }

        /**
         * Opaque black.
         */
        public final int defaultAccentColor() {
            return -16777216;
        }
    }
}
