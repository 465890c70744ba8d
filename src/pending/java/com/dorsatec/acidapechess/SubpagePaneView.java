package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;
import com.dorsatec.acidapechess.subpage.selection.LayoutSelectionPage;
import com.dorsatec.acidapechess.ui2.ActiveIconView;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Header bar of a subpage pane: pin and maximize buttons, a title that toggles
 * the page strip, and one button per subpage.
 */
public final class SubpagePaneView extends LinearLayout implements AppScoped, AutoCloseable {
    /**
     * Selects the pin button's icon, id, content description and click target: UNPINNED pins,
     * SWAPPABLE swaps, PINNED unpins.
     */
    public enum PinnedState {
        UNPINNED,
        SWAPPABLE,
        PINNED
    }

    private final AppScoped delegate;
    private final boolean activeMode;
    private final PageContainer subpagePane;
    private final TextView titleView;
    private final ImageView maximizeButton;
    private final ImageView pinButton;
    private final PageStrip pane;
    private final ArrayList<SubpageButton> subpageButtons = new ArrayList<>();
    private PinnedState pinnedState = PinnedState.UNPINNED;
    private boolean maximized;
    private Function0<Unit> maximizeListener;
    private Function0<Unit> minimizeListener;
    private Function0<Unit> swapListener;
    private Function0<Unit> unpinListener;
    private Function0<Unit> pinListener;
    private Function0<Unit> addLayoutListener;
    private Function1<? super SubpagesLayout, Unit> layoutSelectedListener;
    private String title;

    public SubpagePaneView(Context context, PageContainer pane, boolean activeMode) {
        super(context);

        this.subpagePane = pane;
        this.activeMode = activeMode;
        // Source of the AppScoped methods at the end of this class, which all forward to it.
        delegate = ContextUtils.createContextHost(context);

        ViewHelper.withBackgroundColor(this, AppAccessorsKt.getThemeColor(2131034315));

        pinButton = (ImageView) ViewTagBinder.bind$default(
                ViewHelper.withBackgroundColor(new ImageView(context), AppAccessorsKt.getThemeColor(2131034315)), null, 1, null);
        addView(pinButton, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallPadding(context))));

        maximizeButton = (ImageView) ViewTagBinder.bind$default(
                ViewHelper.withBackgroundColor(new ImageView(context), AppAccessorsKt.getThemeColor(2131034315)), null, 1, null);
        addView(maximizeButton, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallPadding(context))));

        titleView = TextViewExtKt.ellipsizeEnd(TextViewExtKt.whiteText(TextViewExtKt.alignVerticalCenter(ViewHelper.applyPaddingEach(new TextView(context),
                ResourceDimensions.getXLargePadding(context), 0, ResourceDimensions.getXLargePadding(context), 0))));
        addView(titleView, LayoutParamsKt.withWeight(LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()), 1.0F));

        // Clicking a page in the strip goes through the same handler as the subpage buttons, so
        // both follow the same pin and show rules.
        PageStrip strip = new PageStrip(context, pane, activeMode) {
            // Shown over the overlay layout, from the top of this bar down to the layout's bottom.
            @Override
            public void onActivated() {
                // Screen coordinates. If the overlay's bottom is 1800 and this bar's top is 300,
                // the strip is 1500 high and bottom-aligned, so its top edge meets the top of this
                // bar.
                Rect rect = ViewUtils.getScreenRect(SubpagePaneView.this);
                int height = ViewUtils.getScreenRect(AppAccessorsKt.getAacActivity(this).getOverlayLayout()).bottom - rect.top;
                AppAccessorsKt.getAacActivity(this).getOverlayLayout().addView(this,
                        LayoutParamsKt.withHeight(LayoutParamsKt.gravityBottom(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newFrameParams())), height));
            }

            @Override
            public void onDeactivating() {
                AppAccessorsKt.getAacActivity(this).getOverlayLayout().removeView(this);
            }
        };
        strip.setWhenPageActivated(page -> {
            selectSubpage(this, page);
            return Unit.INSTANCE;
        });
        strip.setWhenPageRemoved(PaneActivator.INSTANCE);
        this.pane = strip;
        this.pane.setEnableTopGradient(true);
        // Attached to the title view's tag holder, which is separate from the strip's place in the
        // view tree. The strip joins the tree only through the overlay.
        ViewTagBinder2.attachTagHolder(this.titleView, this.pane);

        ViewHelper.withClickListener(titleView, view -> {
            this.pane.toggle();
            return Unit.INSTANCE;
        });
        ViewHelper.withLongClickListener(titleView, view -> {
            showLayoutDialog();
            return Boolean.TRUE;
        });
    }

    private static void selectSubpage(SubpagePaneView view, BasePageView page) {
        view.onSubpageClicked(page);
    }

    /**
     * In active mode, clicking the active page calls setPinnedPage with its default argument and
     * any other page is pinned. Otherwise, clicking the pinned page does the same and any other
     * page is shown as a user action.
     */
    private void onSubpageClicked(BasePageView page) {
        if (activeMode) {
            if (Intrinsics.areEqual(page, subpagePane.getActivePage())) {
                subpagePane.unpinPage(true);
            }
            else {
                // In active mode every page handed here is treated as a SubpageBase; any other
                // BasePageView fails this cast.
                subpagePane.pinPage((SubpageBase) page);
            }
        }
        else {
            if (Intrinsics.areEqual(page, subpagePane.getPinnedPage())) {
                subpagePane.unpinPage(true);
            }
            else {
                subpagePane.showPage(page, PageManager.PageNavigationSource.USER);
            }
        }
    }

    /**
     * The listener fields are read when the dialog's buttons are pressed, not when it opens, so a
     * listener set later still receives the event.
     */
    private void showLayoutDialog() {
        LayoutSelectionPage page = new LayoutSelectionPage(getApp());

        page.setOnConfirm(dialog -> {
            SubpagesLayout selected = page.getSelectedLayout();

            // A confirm with no layout chosen does nothing.
            if (selected != null) {
                if (layoutSelectedListener != null) {
                    layoutSelectedListener.invoke(selected);
                }
            }
            return Unit.INSTANCE;
        });

        page.setOnAddAction(() -> {
            if (addLayoutListener != null) {
                addLayoutListener.invoke();
            }
            return Unit.INSTANCE;
        });

        page.show();
    }

    /**
     * Closing this view closes the page strip; the bar's own child views are left as they are.
     */
    @Override
    public void close() {
        pane.close();
    }

    public final void deactivate() {
        pane.deactivate();
    }

    public final Function0<Unit> getMaximizeListener() {
        return maximizeListener;
    }

    public final boolean getMaximized() {
        return maximized;
    }

    public final Function0<Unit> getMinimizeListener() {
        return minimizeListener;
    }

    public final Function0<Unit> getOnAddLayoutClicked() {
        return addLayoutListener;
    }

    /**
     * The stored function accepts any supertype of SubpagesLayout, so narrowing the declared type
     * here only limits what callers may pass.
     */
    @SuppressWarnings("unchecked")
    public final Function1<SubpagesLayout, Unit> getOnLayoutSelected() {
        return (Function1<SubpagesLayout, Unit>) layoutSelectedListener;
    }

    public final Function0<Unit> getPinListener() {
        return pinListener;
    }

    public final PinnedState getPinnedState() {
        return pinnedState;
    }

    public final PageContainer getSubpagePane() {
        return subpagePane;
    }

    public final Function0<Unit> getSwapListener() {
        return swapListener;
    }

    public final String getTitle() {
        return title;
    }

    public final CharSequence getTitleContentDescription() {
        return titleView.getContentDescription();
    }

    public final Function0<Unit> getUnpinListener() {
        return unpinListener;
    }

    /**
     * A null argument, or a subpage with no button, leaves every button inactive.
     */
    public final void setActiveSubpage(SubpageBase subpage) {
        for (SubpageButton button : subpageButtons) {
            button.setActive(Intrinsics.areEqual(button.getSubpage(), subpage));
        }
    }

    public final void setMaximizeListener(Function0<Unit> maximizeListener) {
        this.maximizeListener = maximizeListener;
    }

    /**
     * Each call replaces the maximize button's click handler and swaps its id between the minimize
     * and maximize ids, so lookups by id follow the current state.
     */
    public final void setMaximized(boolean maximized) {
        this.maximized = maximized;

        if (maximized) {
            ImageViewExtensionsKt.withImageResource(ViewHelper.withClickListener(maximizeButton, view -> {
                if (minimizeListener != null) {
                    minimizeListener.invoke();
                }
                return Unit.INSTANCE;
            }), 2131165381);
            maximizeButton.setId(R.id.subpage_pane_minimize);
            maximizeButton.setContentDescription(TextUtils2.unchanged("Minimize subpage"));
        }
        else {
            ImageViewExtensionsKt.withImageResource(ViewHelper.withClickListener(maximizeButton, view -> {
                if (maximizeListener != null) {
                    maximizeListener.invoke();
                }
                return Unit.INSTANCE;
            }), 2131165379);
            maximizeButton.setId(R.id.subpage_pane_maximize);
            maximizeButton.setContentDescription(TextUtils2.unchanged("Maximize subpage"));
        }
    }

    public final void setMinimizeListener(Function0<Unit> minimizeListener) {
        this.minimizeListener = minimizeListener;
    }

    public final void setOnAddLayoutClicked(Function0<Unit> addLayoutListener) {
        this.addLayoutListener = addLayoutListener;
    }

    public final void setOnLayoutSelected(Function1<? super SubpagesLayout, Unit> layoutSelectedListener) {
        this.layoutSelectedListener = layoutSelectedListener;
    }

    public final void setPinListener(Function0<Unit> pinListener) {
        this.pinListener = pinListener;
    }

    /**
     * Each call replaces the pin button's click handler. The handler keeps the state passed here,
     * so it stays in step with pinnedState only while every change goes through this setter.
     */
    public final void setPinnedState(PinnedState pinned) {
        pinnedState = pinned;

        if (pinnedState == PinnedState.PINNED) {
            // The listener field is read at click time. A null listener makes the click a no-op.
            ImageViewExtensionsKt.withImageResource(ViewHelper.withClickListener(pinButton, view -> {
                if (unpinListener != null) {
                    unpinListener.invoke();
                }
                return Unit.INSTANCE;
            }), 2131165480);
            pinButton.setId(R.id.subpage_pane_unpin);
            pinButton.setContentDescription(TextUtils2.unchanged("Unpin subpage"));
        }
        else {
            ImageViewExtensionsKt.withImageResource(ViewHelper.withClickListener(pinButton, view -> {
                Function0<Unit> listener;

                if (pinned == PinnedState.SWAPPABLE) {
                    listener = swapListener;
                }
                else {
                    listener = pinListener;
                }

                if (listener != null) {
                    listener.invoke();
                }
                return Unit.INSTANCE;
            }), pinnedState == PinnedState.SWAPPABLE ?
                    2131165471 :
                    2131165415);
            pinButton.setId(pinnedState == PinnedState.SWAPPABLE ?
                    R.id.subpage_pane_swap :
                    R.id.subpage_pane_pin);
            pinButton.setContentDescription(TextUtils2.unchanged(pinnedState == PinnedState.SWAPPABLE ?
                    "Swap subpages" :
                    "Pin subpage"));
        }
    }

    /**
     * Only buttons created by an earlier call are removed. The pin, maximize and title views stay,
     * and new buttons are appended after them in list order. An empty list leaves no subpage
     * buttons.
     */
    public final void setSubpages(List<? extends SubpageBase> subpages) {
        for (SubpageButton button : subpageButtons) {
            removeView(button);
        }

        subpageButtons.clear();

        for (final SubpageBase subpage : subpages) {
            SubpageButton button = (SubpageButton) ViewHelper.withClickListener(
                    ViewTagBinder.bind$default(new SubpageButton(getContext(), subpage), null, 1, null), view -> {
                        selectSubpage(SubpagePaneView.this, subpage);
                        return Unit.INSTANCE;
                    });

            button.setContentDescription(subpage.getSubpageButtonContentDescription());

            addView(button, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallPadding(getContext()))));
            subpageButtons.add(button);
        }
    }

    public final void setSwapListener(Function0<Unit> swapListener) {
        this.swapListener = swapListener;
    }

    /**
     * The raw string is kept for getTitle. The view shows it at 0.8 of the normal text size.
     */
    public final void setTitle(String title) {
        this.title = title;

        titleView.setText(new StyledText(title).setRelativeSize(0.8f));
    }

    public final void setTitleContentDescription(CharSequence contentDescription) {
        titleView.setContentDescription(contentDescription);
    }

    public final void setUnpinListener(Function0<Unit> unpinListener) {
        this.unpinListener = unpinListener;
    }

    @Override
    public int scaleToPixels(int units) {
        return delegate.scaleToPixels(units);
    }

    @Override
    public App getApp() {
        return delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int dp) {
        return delegate.scaleToDp(dp);
    }

    /**
     * Icon button that remembers its subpage, so setActiveSubpage can match it by equality.
     */
    private static final class SubpageButton extends ActiveIconView {
        private final SubpageBase subpage;

        public SubpageButton(Context context, SubpageBase subpage) {
            super(context, subpage.getIcon());

            this.subpage = subpage;
        }

        public final SubpageBase getSubpage() {
            return subpage;
        }
    }
}
