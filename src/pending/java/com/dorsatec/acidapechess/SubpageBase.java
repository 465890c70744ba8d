package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.core.AnalysisData;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpageInfo;
import com.dorsatec.acidapechess.ui.ChessBoardView;

import app.ui.widget.Widget2;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Each subpage runs in one of two modes: toolbar (getUseToolbar true) or a button list from
 * getButtons. Each mode's methods throw IllegalStateException when called in the other mode.
 */
public abstract class SubpageBase extends BasePageView {
    private boolean initialized;
    private final ChessBoardView toolbar;
    private View view;
    private final LinearLayout contentLayout;
    private ScrollableFormView buttonBar;
    private boolean pinned;

    public static final class SubpageAttachedEvent {
        private final SubpageBase subpage;

        public SubpageAttachedEvent(SubpageBase subpageBase) {
            this.subpage = subpageBase;
        }

        public final SubpageBase getSubpage() {
            return this.subpage;
        }
    }

    public static final class SubpageChangedEvent {
    }

    public static final class SubpageClosedEvent {
    }

    public AnalysisData getAnalysisData() {
        return null;
    }

    public boolean getAnalysisDataIsForCurrentPath() {
        return false;
    }

    @Override
    public boolean getCanClose() {
        return false;
    }

    public abstract String getGenericName();

    @Override
    public abstract int getIcon();

    public boolean getInhibitAutoswitchToDefaultSubpages() {
        return false;
    }

    public boolean getInhibitGameEndAutoswitch() {
        return false;
    }

    @Override
    protected boolean getMustForceAttentionIfActive() {
        return true;
    }

    public abstract String getPageId();

    public boolean getProvidesAnalysisData() {
        return false;
    }

    public abstract String getSubpageButtonContentDescription();

    public boolean getUseToolbar() {
        return false;
    }

    public SubpageBase(Context context) {
        super(context);
        this.contentLayout = new LinearLayout(context);
        // Created for every subpage, but this class adds it to the layout only in toolbar mode.
        this.toolbar = new ChessBoardView(getApp());
        addView(this.contentLayout, LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));
    }

    private final void setPinned(boolean z) {
        // Only an actual change posts SubpageChangedEvent.
        if (z != this.pinned) {
            this.pinned = z;
            notifyChanged();
        }
    }

    private final void notifyChanged() {
        getEventBus().post(new SubpageChangedEvent());
    }

    private final void setupListeners() {
        final class SubpageBase_RefreshOnUnit extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<kotlin.Unit, kotlin.Unit> {

            SubpageBase_RefreshOnUnit() {
                super(1);
            }

            public final void refresh(kotlin.Unit it) {
                SubpageBase.this.updateToolbarVisibility();
            }

            @Override
            public kotlin.Unit invoke(kotlin.Unit v1) {
                refresh(v1);
                return kotlin.Unit.INSTANCE;
            }
        }
        // A change to the widget set, or to one widget's state, re-checks whether the bar should
        // be shown.
        BindingKt.subscribe(this.toolbar.getWidgetsChanged(), new SubpageBase_RefreshOnUnit());
        final class SubpageBase_RefreshOnWidget extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<Widget2, kotlin.Unit> {

            SubpageBase_RefreshOnWidget() {
                super(1);
            }

            public final void refresh(Widget2 it) {
                SubpageBase.this.updateToolbarVisibility();
            }

            @Override
            public kotlin.Unit invoke(Widget2 v1) {
                refresh(v1);
                return kotlin.Unit.INSTANCE;
            }
        }
        this.toolbar.getWidgetUpdated().observe(new SubpageBase_RefreshOnWidget());
        // Apply the current widget state now instead of waiting for the first change.
        updateToolbarVisibility();
    }

    @Override
    public void attachToParent(PageManager pageManager) {
        super.attachToParent(pageManager);
        // Runs once per instance, on first attach. Later re-attaches skip it, so listeners are not
        // subscribed twice and buttons are not rebuilt.
        if (!this.initialized) {
            if (getUseToolbar()) {
                setupListeners();
            } else {
                updateButtons();
            }
            this.initialized = true;
        }
    }

    public void dismiss() {
        getEventBus().post(new SubpageAttachedEvent(this));
    }

    @Override
    public boolean isActive2() {
        return super.isActive2();
    }

    public final boolean isVisibleOrPinned() {
        // A pinned subpage counts even while inactive.
        return isActive2() || this.pinned;
    }

    public final SubpageInfo getInfo() {
        return new SubpageInfo(getPageId(), getGenericName());
    }

    public final BoardSplitPage getParentBoardPage() {
        // Returns null unless the parent is a PageContainer.
        PageManager parentContainer = getParentContainer();
        if (!(parentContainer instanceof PageContainer)) {
            parentContainer = null;
        }
        PageContainer subpageManager = (PageContainer) parentContainer;
        return subpageManager != null ? subpageManager.getBoardPage() : null;
    }

    public final ChessBoardView getToolbar() {
        return this.toolbar;
    }

    protected final View getView() {
        return this.view;
    }

    protected List<View> getButtons() {
        return new ArrayList<>();
    }

    private final void updateButtons() {
        // Button mode only; calling this on a toolbar subpage throws.
        if (!(!getUseToolbar())) {
            throw new IllegalStateException("Check failed.".toString());
        }
        List<View> buttons = getButtons();
        // With no buttons, the bar is removed entirely rather than left empty.
        if (buttons.isEmpty()) {
            ScrollableFormView scrollableFormView = this.buttonBar;
            if (scrollableFormView != null) {
                ViewHelper.detachFromParent(scrollableFormView);
            }
            this.buttonBar = null;
            return;
        }
        ScrollableFormView scrollableFormView2 = this.buttonBar;
        // Create the bar on first use; otherwise empty it so the buttons are not added twice.
        if (scrollableFormView2 == null) {
            ScrollableFormView scrollableFormView3 = new ScrollableFormView(getContext());
            this.contentLayout.addView(scrollableFormView3, LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()));
            this.buttonBar = scrollableFormView3;
        } else {
            scrollableFormView2.clearContent();
        }
        for (View button : buttons) {
            this.buttonBar.addContentView(button);
        }
    }

    /**
     * Valid only for toolbar subpages; on any other subpage it throws IllegalStateException.
     */
    public static final void refreshToolbar(SubpageBase subpageBase) {
        subpageBase.updateToolbarVisibility();
    }

    private final void updateToolbarVisibility() {
        if (!getUseToolbar()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        List<Widget2> widgets = this.toolbar.getWidgets();
        // The button bar is only kept while at least one toolbar widget is shown.
        boolean anyVisible = false;
        for (Widget2 widget2 : widgets) {
            // A blinking widget counts as shown.
            if (widget2.getVisibility() == Widget2.Visibility.VISIBLE || widget2.getVisibility() == Widget2.Visibility.BLINKING) {
                anyVisible = true;
                break;
            }
        }
        if (!anyVisible) {
            ScrollableFormView scrollableFormView = this.buttonBar;
            if (scrollableFormView != null) {
                // Empty the bar before detaching it. The toolbar inside must have no parent when a
                // later bar adds it again, because Android rejects a view that still has one.
                scrollableFormView.clearChildren();
            }
            ScrollableFormView scrollableFormView2 = this.buttonBar;
            if (scrollableFormView2 != null) {
                ViewHelper.detachFromParent(scrollableFormView2);
            }
            this.buttonBar = null;
        } else if (this.buttonBar == null) {
            ScrollableFormView scrollableFormView = new ScrollableFormView(getContext());
            this.buttonBar = scrollableFormView;
            this.contentLayout.addView(scrollableFormView, LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()));
            this.buttonBar.addMenuItem(this.toolbar);
        }
    }

    protected final void requestClose() {
        getEventBus().post(new SubpageClosedEvent());
    }

    protected final void setView(View view) {
        // Replacing the view detaches the previous one first.
        View view2 = this.view;
        if (view2 != null) {
            ViewHelper.detachFromParent(view2);
        }
        this.view = view;
        // Index 0 keeps the view ahead of the button bar. Width 0 with weight 1 gives it all the
        // width the bar does not take.
        this.contentLayout.addView(view, 0, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()), 0), 1.0f));
    }

    @Override
    protected void setActive(boolean z) {
        super.setActive(z);
        // Posts on every call, even when the active state is unchanged.
        notifyChanged();
    }

    public void pin() {
        setPinned(true);
    }

    public void unpin() {
        setPinned(false);
    }
}
