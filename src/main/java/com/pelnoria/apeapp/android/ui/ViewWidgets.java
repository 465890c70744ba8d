/*
 * Static helpers for Android views. They look up the widget stored in a view's tag under
 * R.id.idResId, show and hide the soft keyboard, and turn the shared layout flags into Gravity
 * bits. The require variants throw when no widget is attached; the find variants return null
 * instead.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.widget.LayoutFlags;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.android.R;

public final class ViewWidgets {
    /**
     * Throws UnsupportedOperationException when the tag is absent. A tag of any other type makes
     * the cast throw ClassCastException.
     */
    public static final BaseWidget requireWidget(View view) {
        Object tag = view.getTag(R.id.idResId);
        if (tag == null) {
            throw new UnsupportedOperationException("view has no associated widget");
        }
        return (BaseWidget) tag;
    }

    public static final BaseWidget findWidget(View view) {
        Object tag = view.getTag(R.id.idResId);
        return tag == null ? null : (BaseWidget) tag;
    }

    /**
     * Goes through requireWidget, so it throws in the same cases.
     */
    public static final Widget2 requireLayoutItem(View view) {
        return requireWidget(view).getWidget();
    }

    public static final Widget2 findLayoutItem(View view) {
        BaseWidget findWidget = findWidget(view);
        if (findWidget != null) {
            return findWidget.getWidget();
        }
        return null;
    }

    /**
     * Does nothing when ActivityDisplayUtils reports a hardware keyboard. Otherwise it asks the
     * input method service to hide the soft keyboard for the view's window.
     */
    public static final void hideKeyboard(View view) {
        if (ActivityDisplayUtils.hasHardwareKeyboard(view.getContext())) {
            return;
        }
        Object systemService = view.getContext().getSystemService("input_method");
        ((InputMethodManager) systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static final void showKeyboard(View view) {
        if (ActivityDisplayUtils.hasHardwareKeyboard(view.getContext())) {
            return;
        }
        // The keyboard is shown only if the view actually takes focus, because showSoftInput
        // targets the focused view.
        if (view.requestFocus()) {
            Object systemService = view.getContext().getSystemService("input_method");
            ((InputMethodManager) systemService).showSoftInput(view, 0);
        }
    }

    // Maps the shared layout flags to android.view.Gravity bits.
    public static final int toGravityFlags(LayoutFlags layoutFlags, int i) {
        LayoutFlags layoutFlags2 = LayoutFlags.INSTANCE;
        // Each set flag ORs in its Gravity constant. Example: start plus top gives 3 | 48 = 51,
        // which is Gravity.LEFT | Gravity.TOP. The center flags add 1 (CENTER_HORIZONTAL) and 16
        // (CENTER_VERTICAL).
        int i2 = (layoutFlags2.getStart() & i) != 0 ? 3 : 0;
        if ((layoutFlags2.getTop() & i) != 0) {
            i2 |= 48;
        }
        if ((layoutFlags2.getEnd() & i) != 0) {
            i2 |= 5;
        }
        if ((layoutFlags2.getBottom() & i) != 0) {
            i2 |= 80;
        }
        if ((layoutFlags2.getCenterHorizontal() & i) != 0) {
            i2 |= 1;
        }
        return (layoutFlags2.getCenterVertical() & i) != 0 ? i2 | 16 : i2;
    }
}
