package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout whose measured width ignores the width the parent offers.
 */
public class FixedWidthLayout extends FrameLayout {
    public FixedWidthLayout(Context context) {
        // Passes null attributes to the two-argument constructor.
        this(context, null);
    }

    // The width is always exactly the dimension resource; the height spec is passed through.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(ResourceDimensions.getDimensionPixelSize2(getContext(), 2131099773), 1073741824), heightMeasureSpec);
    }

    public FixedWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
