/*
 * Chainable helpers for styling TextViews. Each takes a view, changes one or a few of its
 * properties, and returns the same view typed as its own subclass, so calls nest like
 * singleLine(setTextColor(t, c)). Theme colours come from ResourceDimensions using the view's own
 * context. applyDefaultStyle bundles two helpers with default padding.
 */
package com.dorsatec.acidapechess;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public final class TextViewExtKt {
    /**
     * Runs two helpers and then the padding; their return values are the same view, so ignoring
     * them loses nothing.
     */
    public static final <T extends TextView> T applyDefaultStyle(T t) {
        applyDefaultTypeface(t);
        applyDefaultTextColor(t);
        ViewHelper.applyPadding((View) t);
        return t;
    }

    public static final <T extends TextView> T applyDefaultTypeface(T t) {
        return (T) ViewHelper.withBackgroundColor(t, ResourceDimensions.getBorderColor(((View) t).getContext()));
    }

    public static final <T extends TextView> T applyDefaultTextColor(T t) {
        return setTextColor(t, ResourceDimensions.getShadowColor(((View) t).getContext()));
    }

    /** A label: the theme's text colour on one line. */
    public static final <T extends TextView> T applyLabelStyle(T t) {
        return singleLine(setTextColor(t, ResourceDimensions.getTextColor(((View) t).getContext())));
    }

    /** A title: a label in bold, cut at the end when too long. */
    public static final <T extends TextView> T applyTitleStyle(T t) {
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);
        return ellipsizeEnd(t);
    }

    /** Small print: the text at 80% of its size. */
    public static final <T extends TextView> T applySmallText(T t) {
        // getTextSize returns pixels, so the new size is set in pixels too. A 40px text becomes
        // 32px, and each further call shrinks it again, to 25.6px.
        t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * 0.8F);
        return t;
    }

    public static final <T extends TextView> T whiteText(T t) {
        return setTextColor(t, -1);
    }

    public static final <T extends TextView> T singleLine(T t) {
        t.setSingleLine(true);
        return t;
    }

    public static final <T extends TextView> T enableMarquee(T t) {
        // Marquee only scrolls on a single-line view that is selected, which is why both are set
        // here.
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        t.setSelected(true);
        return t;
    }

    public static final <T extends TextView> T alignRight(T t) {
        return setGravity(t, 5);
    }

    public static final <T extends TextView> T alignVerticalCenter(T t) {
        return setGravity(t, 16);
    }

    public static final <T extends TextView> T centerText(T t) {
        return setGravity(t, 17);
    }

    public static final <T extends TextView> T setGravity(T t, int gravity) {
        t.setGravity(gravity);
        return t;
    }

    public static final <T extends TextView> T setTextColor(T t, int color) {
        t.setTextColor(color);
        return t;
    }

    public static final <T extends TextView> T setText(T t, CharSequence text) {
        t.setText(text);
        return t;
    }

    public static final <T extends TextView> T setTextResource(T t, int id) {
        t.setText(id);
        return t;
    }

    public static final <T extends TextView> T ellipsizeEnd(T t) {
        // Forcing one line lets the text be cut instead of wrapping.
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }

    public static final <T extends TextView> T ellipsizeMiddle(T t) {
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return t;
    }

    public static final <T extends TextView> T linkify(T t, int linkMask) {
        // The auto-link mask applies to text set after this call, so use it before setText; the
        // movement method makes the found links respond to taps.
        t.setAutoLinkMask(linkMask);
        t.setMovementMethod(LinkMovementMethod.getInstance());
        return t;
    }
}
