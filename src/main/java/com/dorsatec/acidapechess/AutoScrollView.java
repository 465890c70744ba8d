/*
 * Keeps a scroll view pinned to its bottom while the user has not scrolled away from it. Every
 * scroll change sets a per-view flag from whether the view rests at the bottom.
 * scrollToBottomIfEnabled starts a scroll only when that flag holds, and it is reached directly or
 * through the companion's walk over a view tree. The scroll itself runs later through the view's
 * Debouncer. A static autoScrolling flag, shared by all instances, is raised when a scroll is
 * requested and lowered after it runs. App lookups and dp/pixel scaling are forwarded to a host
 * built from the context.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class AutoScrollView extends ScrollView implements AppScoped {
    public static final AutoScrollCompanion Companion = new AutoScrollCompanion(null);
    private static boolean autoScrolling;
    private final AppScoped appDelegate;
    private boolean autoscrollEnabled;
    private final Debouncer handler;

    public static final class AutoScrollCompanion {
        private AutoScrollCompanion() {
        }

        public final void updateAutoScrolling(boolean z) {
            AutoScrollView.setAutoScrolling(z);
        }

        /**
         * Visits the view itself first, then each child in index order, recursing depth first, so
         * each AutoScrollView in the tree whose flag is set is asked to scroll. A view that is not
         * a group is only checked itself. An empty group has lastIndex -1, so its loop is skipped.
         */
        public final void scrollAllDescendants(View view) {
            boolean z = view instanceof AutoScrollView;
            ViewGroup viewGroup = null;
            AutoScrollView autoScrollView = z ? (AutoScrollView) view : null;
            if (autoScrollView != null) {
                autoScrollView.scrollToBottomIfEnabled();
            }
            if (view instanceof ViewGroup) {
                viewGroup = (ViewGroup) view;
            }
            if (viewGroup != null) {
                int index = 0;
                int lastIndex = viewGroup.getChildCount() - 1;
                if (lastIndex >= 0) {
                    while (true) {
                        View childAt = viewGroup.getChildAt(index);
                        AutoScrollView.Companion.scrollAllDescendants(childAt);
                        if (index == lastIndex) {
                            return;
                        }
                        index++;
                    }
                }
            }
        }

        public AutoScrollCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AutoScrollView(Context context) {
        super(context);
        this.appDelegate = ContextUtils.createContextHost(context);
        // Starts true, so a new view follows new content until a scroll change recomputes the
        // flag.
        this.autoscrollEnabled = true;
        this.handler = DebouncerKt.createDebouncer(this);
    }

    public static final void setAutoScrolling(boolean value) {
        AutoScrollView.autoScrolling = value;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Recomputed from AppUtils.isAtBottom on every scroll change, including scrolls this class
        // triggers itself, so the flag tracks where the view currently rests.
        this.autoscrollEnabled = AppUtils.isAtBottom(this);
    }

    public final void beginAutoScroll() {
        autoScrolling = true;
        final class ScrollTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            ScrollTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                AppUtils.scrollToBottom(AutoScrollView.this);
                AutoScrollView.Companion.updateAutoScrolling(false);
                return kotlin.Unit.INSTANCE;
            }
        }
        // The task scrolls to the bottom and then clears the shared autoScrolling flag. It is
        // handed to the Debouncer with 100 rather than run at once.
        this.handler.debounce(100L, new ScrollTask());
    }

    public final boolean get_enableAutoscroll() {
        return this.autoscrollEnabled;
    }

    public final void scrollToBottomIfEnabled() {
        if (this.autoscrollEnabled) {
            beginAutoScroll();
        }
    }

    public final void set_enableAutoscroll(boolean z) {
        this.autoscrollEnabled = z;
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
