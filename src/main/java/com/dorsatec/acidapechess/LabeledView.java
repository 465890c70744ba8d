/*
 * Stacks a small, italic, highlight-coloured label above a wrapped child view. setLabel restyles
 * the text at 0.7 relative size each time it is called.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabeledView<T extends View> extends LinearLayout {
    private final T view;
    private final TextView labelView;

    public LabeledView(Context context, T view2) {
        super(context);
        this.view = view2;
        // Orientation 1 is vertical, so the label sits above the view.
        setOrientation(1);
        this.labelView = new TextView(context);
        // The label is indented by twice the extra-large padding.
        addView(this.labelView, LayoutParamsKt.withLeftMargin(LayoutParamsKt.newLinearParams(), ResourceDimensions.getXLargePadding(context) * 2));
        addView(view2);
    }

    public final T getView() {
        return this.view;
    }

    public final void setLabel(CharSequence charSequence) {
        this.labelView.setText(new StyledText(charSequence).setRelativeSize(0.7f).italic().setForegroundColor(ResourceDimensions.getHighlightColor(getContext())));
    }
}
