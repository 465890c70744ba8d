/*
 * Keeps a gap in front of the children of a linear layout by rewriting child margins in
 * updateMargins. That method reruns after every add, remove, orientation change and spacing change
 * made through the overridden methods. A subclass can override getChildSpacing to give a child its
 * own gap. The gap goes on the top margin in vertical orientation and on the left margin
 * otherwise.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Dimension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A linear layout that puts a fixed spacing in front of each child that follows a visible child.
public class AacLinearLayout extends LinearLayout {

    /**
     * The amount of spacing to use between the items in the layout.
     */
    private int spacing;

    /**
     * Used when inflating from XML; the gap defaults to the medium spacing.
     */
    public AacLinearLayout(@NotNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, ResourceDimensions.getMediumSpacing(context));
    }

    public AacLinearLayout(@NotNull final Context context, @Dimension final int spacing) {
        this(context, null, spacing);
    }

    /** Default-argument form: mask bit 2 drops attrs, bit 4 takes the default spacing. */
    public AacLinearLayout(@NotNull final Context context, @Nullable final AttributeSet attrs, @Dimension final int spacing, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? ResourceDimensions.getMediumSpacing(context) : spacing);
    }

    /**
     * setSpacing runs updateMargins here, before any subclass constructor body, while the layout
     * still has no children, so the pass does nothing yet.
     */
    public AacLinearLayout(@NotNull final Context context, @Nullable final AttributeSet attrs, @Dimension final int spacing) {
        super(context, attrs);
        setSpacing(spacing);
    }

    /**
     * Every add and remove override reruns updateMargins, because a child's gap depends on which
     * children come before it.
     */
    @Override
    public void addView(final View view) {
        super.addView(view);
        updateMargins();
    }

    @Override
    public void addView(final View view, final int index) {
        super.addView(view, index);
        updateMargins();
    }

    @Override
    public void addView(final View view, final ViewGroup.LayoutParams params) {
        super.addView(view, params);
        updateMargins();
    }

    @Override
    public void addView(final View view, final int index, final ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        updateMargins();
    }

    /**
     * A non-null result becomes that child's gap directly and skips the visible-predecessor rule;
     * this base version always returns null.
     */
    protected Integer getChildSpacing(@NotNull final View child) {
        return null;
    }

    public final int getSpacing() {
        return spacing;
    }

    /**
     * All four margins of every child are rewritten, so margins set on a child elsewhere are lost.
     * Example, vertical, spacing 8, children A gone, B visible, C visible: A gets top 0, B gets
     * top 0 because nothing visible precedes it, and C gets top 8. A child's own visibility never
     * matters. removeAllViews is not overridden here, and a child's visibility change does not
     * rerun this, so callers must call it themselves.
     */
    protected final void updateMargins() {
        for (int ii = 0, count = getChildCount() - 1; ii <= count; ii++) {
            final View child = getChildAt(ii);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            final int spacing;
            final Integer childSpacing = getChildSpacing(child);
            if (childSpacing != null) {
                spacing = childSpacing;
            } else {
                // A child only gets the spacing when a visible child comes before it.
                boolean hasVisibleSiblings = false;
                // Stops at the first visible child before position ii; a full pass can therefore
                // cost a number of checks that grows with the square of the child count.
                for (int jj = 0, jcount = getChildCount() - 1; jj <= jcount; jj++) {
                    final View sibling = getChildAt(jj);
                    if (jj < ii && ViewHelper.isVisible(sibling)) {
                        hasVisibleSiblings = true;
                        break;
                    }
                    if (jj == jcount) {
                        break;
                    }
                }
                spacing = hasVisibleSiblings ? this.spacing : 0;
            }
            if (getOrientation() == LinearLayout.VERTICAL) {
                params.setMargins(0, spacing, 0, 0);
            } else {
                params.setMargins(spacing, 0, 0, 0);
            }
            if (ii == count) {
                break;
            }
        }
    }

    @Override
    public void removeView(final View view) {
        super.removeView(view);
        updateMargins();
    }

    @Override
    public void removeViewAt(final int index) {
        super.removeViewAt(index);
        updateMargins();
    }

    @Override
    public void removeViews(final int start, final int count) {
        super.removeViews(start, count);
        updateMargins();
    }

    @Override
    public void setOrientation(final int orientation) {
        super.setOrientation(orientation);
        updateMargins();
    }

    /**
     * Applied at once to all current children, not only to children added later.
     */
    public final void setSpacing(@Dimension final int spacing) {
        this.spacing = spacing;
        updateMargins();
    }
}
