/*
 * Hosts a vertical list of child views inside a scroll view, placed in a padded, accent-coloured
 * frame, and shrinks the scroll view when part of the window is obscured. After layout, a height
 * update is posted through the Debouncer. The update reads the obscured rect from the activity's
 * inset tracker and sets the scroll view's height from the overlap, or back to match parent when
 * there is none. Callers add icon rows, plain views or a ChessBoardView's view to the list, and
 * can empty it. App lookups and scaling are forwarded to a context host.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.dorsatec.acidapechess.ui2.ContextScrollView;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui.ChessBoardView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScrollableFormView extends FrameLayout implements AppScoped {
    public static final ContainerCompanion Companion = new ContainerCompanion(null);
    private static boolean layoutPosted;
    private final AppScoped appDelegate;
    private final LinearLayout contentLayout;
    private final ScrollView scrollView;
    private final Debouncer scope;

    public static final class ContainerCompanion {
        private ContainerCompanion() {
        }

        public ContainerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ScrollableFormView(Context context) {
        super(context);
        this.appDelegate = ContextUtils.createContextHost(context);
        this.scope = DebouncerKt.createDebouncer(this);
        ViewHelper.applyPadding(this);
        ViewHelper.withBackgroundColor(this, ResourceDimensions.getAccentColor(context));
        ScrollView contextScrollView = new ContextScrollView(context);
        this.scrollView = contextScrollView;
        LinearLayout create = AppUtils.setVertical(new AacLinearLayout(context, null, 0, 6, null));
        this.contentLayout = create;
        contextScrollView.addView(create);
        addView(contextScrollView);
    }

    public static final void refreshScrollHeight(ScrollableFormView view) {
        view.updateScrollHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Debouncer debouncer;
        super.onLayout(changed, left, top, right, bottom);
        // While layoutPosted is false, each layout posts a height update rather than computing it
        // inline, so the scroll view's params change after the current layout pass.
        if (!layoutPosted) {
            final class HeightUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                HeightUpdate() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    ScrollableFormView.refreshScrollHeight(ScrollableFormView.this);
                    return kotlin.Unit.INSTANCE;
                }
            }
            debouncer = this.scope;
            debouncer.post(new HeightUpdate());
        }
    }

    // Shrinks the scroll area so that it ends above the obscured part of the screen.
    private final void updateScrollHeight() {
        Rect contentWindow = AppAccessorsKt.getAacActivity(this).getInsetTracker().getObscuredRect();
        Rect paddingRect = ViewHelper.getPaddingRect(this);
        int keyboardHeight;
        if (contentWindow != null) {
            // Overlap between the bottom of the padded area and the top of the obscured rect: a
            // bottom of 1000 and an obscured top of 700 give 300. Zero or less means there is
            // nothing to shrink.
            keyboardHeight = paddingRect.bottom - contentWindow.top;
        } else {
            keyboardHeight = 0;
        }
        ViewGroup.LayoutParams layoutParams = this.scrollView.getLayoutParams();
        if (layoutParams != null) {
            int currentHeight = layoutParams.height;
            // -1 is MATCH_PARENT, kept whenever nothing overlaps.
            int height = -1;
            if (keyboardHeight > 0) {
                // Padded height minus the overlap minus twice xLargePadding: a padded height of
                // 1000, an overlap of 300 and a padding of 24 give 652.
                height = (paddingRect.height() - keyboardHeight) - (ResourceDimensions.getXLargePadding(getContext()) * 2);
            }
            // Params are replaced only on change, because setLayoutParams requests a new layout,
            // and that layout posts another update. Without this check each update would trigger
            // the next.
            if (height != currentHeight) {
                this.scrollView.setLayoutParams(LayoutParamsKt.withHeight(LayoutParamsKt.newFrameParams(), height));
            }
        }
    }

    public final void addContentView(View view) {
        int smallPadding = ResourceDimensions.getSmallPadding(getContext());
        // An IconTextView is added with its icon size set to the small padding. Any other view
        // gets layout params built by withSize with that same value.
        if (view instanceof IconTextView) {
            this.contentLayout.addView(ViewBuildersKt.withIconSize((IconTextView) view, smallPadding));
        } else {
            this.contentLayout.addView(view, LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), smallPadding));
        }
    }

    public final void addMenuItem(ChessBoardView chessBoardView) {
        // The board component's view is appended below the existing children.
        this.contentLayout.addView(ComponentViewKt.getView(chessBoardView));
    }

    public final void clearChildren() {
        this.contentLayout.removeAllViews();
    }

    public final void clearContent() {
        this.contentLayout.removeAllViews();
    }

    @Override
    public App getApp() {
        return this.appDelegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appDelegate.getAppContext();
    }

    @Override
    public int scaleToDp(int value) {
        return this.appDelegate.scaleToDp(value);
    }

    @Override
    public int scaleToPixels(int value) {
        return this.appDelegate.scaleToPixels(value);
    }
}
