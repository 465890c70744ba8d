/*
 * The platform image view shown to shared UI code: its scale type, view-bounds adjustment, maximum
 * width and height, and setting or clearing the bitmap it shows.
 */
package shared.app.core.ui;

import app.ui.widget.DecodedImage;
import app.ui.widget.ScaleType;
import app.ui.widget.TargetBase;

/**
 * The platform peer of an image widget (Screen).
 */
public interface ImageElement extends TargetBase {
    ScaleType getScaleType();

    void setScaleType2(ScaleType scaleType);

    boolean getAdjustViewBounds2();

    void setAdjustViewBounds2(boolean adjust);

    int getMaxWidth();

    void setMaxWidth(int width);

    int getMaxHeight();

    void setMaxHeight(int height);

    void setBitmap(DecodedImage bitmap);

    void clearImageData();
}
