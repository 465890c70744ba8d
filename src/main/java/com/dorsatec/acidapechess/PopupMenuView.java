/*
 * Popup menu body that does its own hit-testing: it takes every touch, finds the enabled
 * MenuItemView under the finger inside itemContainer, and keeps pressed states in step as the
 * finger moves. On release it clicks that item, or dismisses the popup when released elsewhere.
 * The owning activity holds the open menu as its page menu, and dismiss clears it, which is what
 * dismissOpenMenu checks. Where RippleDrawableFactory reports no ripple support, item backgrounds
 * are switched by hand between highlightColor and normalColor.
 */
package com.dorsatec.acidapechess;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.ui2.RippleDrawableFactory;
import com.dorsatec.acidapechess.ui2.ViewHitTest;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends FrameLayout {
    private PopupWindow popupWindow;
    private LinearLayout itemContainer;
    private boolean gravityTop;
    private boolean popupShowing;
    private OnItemActivateListener itemListener;
    private int margin;
    private int normalColor;
    private int highlightColor;

    protected PopupMenuView() {
        super(null);
    }

    /**
     * Returns true only when the activity had a page menu to dismiss, so a caller can tell whether
     * the menu consumed its action.
     */
    public static boolean dismissOpenMenu(AacActivity aacActivity) {
        PopupMenuView pageMenu = aacActivity.getPageMenu();
        if (pageMenu != null) {
            pageMenu.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch from the children means items never see touches directly; all
        // pressing and clicking goes through onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a down outside any enabled item makes Android stop sending
                // the rest of that gesture to this view, so the UP branch here does not run for
                // it.
                return findItemUnder(event, this, false) != null;

            case MotionEvent.ACTION_MOVE:
                return isPressingItem(event, this);

            case MotionEvent.ACTION_UP:
                // A release over an enabled item clicks it; a release anywhere else closes the
                // menu.
                if (!clickItemUnder(event, this)) {
                    dismiss();
                }
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isPressingItem(MotionEvent event, View motionEventView) {
        return findItemUnder(event, motionEventView, false) != null;
    }

    private boolean clickItemUnder(MotionEvent event, View motionEventView) {
        MenuItemView clickItemView = findItemUnder(event, motionEventView, true);
        if (clickItemView != null) {
            clickItemView.performClick();
            return true;
        }
        return false;
    }

    /**
     * Walks every child, so the pass also clears items the finger has left; if several enabled
     * items contain the point, the last one wins. With forceClick false a matched item keeps the
     * highlight color, while with forceClick true it falls through to the normal-color reset
     * below, so the clicked item is shown unhighlighted.
     */
    private MenuItemView findItemUnder(MotionEvent event, View motionEventView, boolean forceClick) {
        MenuItemView result = null;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof MenuItemView) {
                MenuItemView itemView = (MenuItemView)child;
                // Disabled items never get a pressed state or a highlight and are never returned,
                // though they still get the normal color below.
                if (itemView.isEnabled()) {
                    boolean pressed = ViewHitTest.isPointInside(event, motionEventView, itemView);
                    if (pressed != child.isPressed()) {
                        child.setPressed(pressed);
                    }
                    if (ViewHitTest.isPointInside(event, motionEventView, itemView)) {
                        if (!forceClick) {
                            if (!RippleDrawableFactory.INSTANCE.isSupported()) {
                                itemView.setBackgroundColor(highlightColor);
                            }
                            result = itemView;
                            continue;
                        }
                        result = itemView;
                    }
                }
                if (!RippleDrawableFactory.INSTANCE.isSupported()) {
                    itemView.setBackgroundColor(normalColor);
                }
            }
        }
        return result;
    }


    public void dismiss() {
        // Returns early when the window is already hidden, so repeated calls leave the activity
        // untouched.
        if (!popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
        popupShowing = false;
        AacActivity activity = ContextUtils.getActivity(getContext());
        // Clearing the page menu is what makes a later dismissOpenMenu return false.
        activity.setPageMenu(null);
    }

    public List<MenuItemView> getItems() {
        List<MenuItemView> items = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof MenuItemView) {
                items.add((MenuItemView)child);
            }
        }
        return items;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the item container rather than this frame, and remembers the color as the one
        // restored when an item loses its highlight.
        normalColor = color;
        itemContainer.setBackgroundColor(color);
    }

    public void setGravityTop(boolean gravityTop) {
        this.gravityTop = gravityTop;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setOnItemActivateListener(OnItemActivateListener listener) {
        this.itemListener = listener;
    }

    public static class MenuItemView extends LinearLayout {

        private View enabledIndicator;
        private View disabledIndicator;
        private Object value;

        protected MenuItemView() {
            super(null);
        }

        public Object getValue() {
            return value;
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            // Both indicators get the same alpha: 0.3 when disabled, 1.0 when enabled.
            enabledIndicator.setAlpha(!enabled ? 0.3f : 1.0f);
            disabledIndicator.setAlpha(!enabled ? 0.3f : 1.0f);
        }
    }

    public interface OnItemActivateListener {
    }
}
