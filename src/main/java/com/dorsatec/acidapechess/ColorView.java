/*
 * A plain view whose color is its background; it starts with a color from resources and setColor
 * replaces it.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

abstract class ColorView extends View {
    protected ColorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // setColor is called from the constructor, so a subclass override runs before the
        // subclass's fields are initialized.
        setColor(ResourceDimensions.getColor2(context, 2131034180));
    }

    public void setColor(int i2) {
        setBackgroundColor(i2);
    }
}
