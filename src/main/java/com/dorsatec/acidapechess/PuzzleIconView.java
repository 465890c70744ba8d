/*
 * Stacks image views in a frame layout. The first child, created in the constructor, shows the
 * main icon set through setIcon. addIconView lays extra images over it, and clearIconViews removes
 * all of them.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class PuzzleIconView extends FrameLayout {

    private final ImageView iconView;
    private int icon;

    public PuzzleIconView(Context context) {
        super(context);
        this.iconView = new ImageView(context);
        this.addView(this.iconView);
    }

    public final int getIcon() {
        return this.icon;
    }

    public final void setIcon(int value) {
        // icon starts at 0, so setIcon(0) on a new view changes nothing, and repeating the current
        // value skips reloading the resource.
        if (value != this.icon) {
            this.icon = value;
            this.iconView.setImageResource(value);
        }
    }

    public final void addIconView(int icon) {
        this.addView(ImageViewExtensionsKt.withImageResource(new ImageView(this.getContext()), icon));
    }

    // the first child is the main icon and is kept
    public final void clearIconViews() {
        while(this.getChildCount() > 1) {
            this.removeViewAt(1);
        }

    }
}
