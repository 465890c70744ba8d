package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.Subscribable;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.DisposableScope;
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.picker.TimeControlLayout;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MainMenuBar extends LinearLayout implements AppScoped {

    private final AppScoped delegate;

    public MainMenuBar(Context context) {
        super(context);

        delegate = ContextUtils.createContextHost(context);
        // The background is a bottom-to-top gradient between two color resources.
        setBackground(
                AppUtils.bottomToTopGradient(
                        AppUtils.setGradientColors(
                                new GradientDrawable(),
                                ResourceDimensions.getColor2(context, 2131034205),
                                ResourceDimensions.getColor2(context, 2131034206))));

        final class MenuAction extends Lambda implements Function0 {
            public final void openMenu() {
                AppAccessorsKt.getAacActivity(MainMenuBar.this).showMainMenu();
            }

            @Override
            public Object invoke() {
                openMenu();
                return Unit.INSTANCE;
            }

            MenuAction() {
                super(0);
            }
        }
        // The menu button gets horizontal padding only and opens the activity's main menu when
        // clicked.
        menuButton = this.applyPadding(new RunnableActionButton(context, 2131165380, new MenuAction()));
        ((RunnableActionButton)menuButton).setContentDescription(TextUtils2.unchanged("Main menu"));
        addView(
                menuButton,
                LayoutParamsKt.addCenterVertical(
                        LayoutParamsKt.withHeight(
                                LayoutParamsKt.newLinearParams(),
                                ResourceDimensions.getSmallSpacing(context))));
        // INVISIBLE still takes layout space, so hiding this container does not shift the scroll
        // view sideways.
        extraActionsContainer = ViewHelper.makeInvisible(new FixedWidthLayout(context));
        actionsLayout = new LinearLayout(context);
        actionsScrollView = new HorizontalScrollView(context);
        actionsScrollView.addView(actionsLayout);
        addView(extraActionsContainer, LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()));
        // Added without params, so LinearLayout supplies LinearLayout.LayoutParams;
        // updateScrollWidth relies on that cast.
        addView(actionsScrollView);

        // Registration comes last so that neither onEvent handler can run against fields that are
        // not yet set.
        AppAccessorsKt.getAacActivity(this).getMainLayout().getEventBus().register(this);
    }

    /**
     * Closing the binding ends its subscriptions, so an old toolbar can no longer toggle
     * extraActionsContainer.
     */
    private final void clearMainPageToolbar() {
        PageToolbarBinding page = this.pageToolbar;
        if (page != null) {
            page.close();
        }

        this.pageToolbar = (PageToolbarBinding)null;
    }

    /**
     * Adds XLarge padding on the left and right and none on the top or bottom, then returns the
     * same view for chaining.
     */
    private final <T extends View> T applyPadding(T view) {
        return ViewHelper.applyPaddingEach(view, ResourceDimensions.getXLargePadding(view.getContext()), 0, ResourceDimensions.getXLargePadding(view.getContext()), 0);
    }

    // Limits the scroll area so it does not run under the side panel while that is shown.
    private final void updateScrollWidth() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.actionsScrollView.getLayoutParams();
        MainLayout mainLayout = AppAccessorsKt.getAacActivity(this).getMainLayout();
        // Example: width 1080, side panel 400, scroll left 150, padding 48 gives 1080 - 400 - 150
        // - 48 = 482. The value -2 is WRAP_CONTENT.
        layoutParams.width = mainLayout.isSidePanelVisible() ? this.getWidth() - mainLayout.getSidePanelWidth() - this.actionsScrollView.getLeft() - ResourceDimensions.getXLargePadding(this.getContext()) : -2;
        this.actionsScrollView.setLayoutParams(layoutParams);
    }

    public final View getMenuButton() {
        return this.menuButton;
    }

    @Subscribe
    public final void onEvent(MainLayout.WidthChangedEvent event) {
        this.updateScrollWidth();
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
    public int scaleToDp(int value) {
        return delegate.scaleToDp(value);
    }

    @Override
    public int scaleToPixels(int value) {
        return delegate.scaleToPixels(value);
    }

    /**
     * Replaces whatever the action row holds; an empty list hides the extra actions area but keeps
     * its space.
     */
    public final void setExtraActions(List<? extends View> actions) {
        // The old toolbar binding must go first, or its listeners would override the visibility
        // set below.
        clearMainPageToolbar();
        extraActionsContainer.setVisibility(actions.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        actionsLayout.removeAllViews();

        for (View view : actions) {
            // addView rejects a child that still has a parent, and these views may come from an
            // earlier layout.
            ViewUtils.detachFromParent(view);
            Widget2 support = ViewWidgets.findLayoutItem(view);
            // Widgets take the action-button style; plain views get padding instead.
            if (support != null) {
                support.getStyles().add(SettingsStyleKeys.INSTANCE.getActionButton());
            } else {
                applyPadding(view);
            }

            actionsLayout.addView(
                    view,
                    LayoutParamsKt.addCenterVertical(
                            LayoutParamsKt.withHeight(
                                    LayoutParamsKt.newLinearParams(),
                                    ResourceDimensions.getSmallSpacing(this.getContext()))));
        }
    }

    /**
     * Swaps the action row for the toolbar's view; the new binding sets the extra actions
     * visibility at once.
     */
    public final void setMainPageToolbar(TimeControlLayout toolbar) {
        clearMainPageToolbar();
        pageToolbar = new PageToolbarBinding(toolbar);
        actionsLayout.removeAllViews();
        actionsLayout.addView(
                ComponentViewKt.getView(toolbar),
                LayoutParamsKt.addCenterVertical(
                        LayoutParamsKt.withHeight(
                                LayoutParamsKt.newLinearParams(),
                                ResourceDimensions.getSmallSpacing(this.getContext()))));
    }

    @Subscribe
    public final void onEvent(MainLayout.PanelChangedEvent event) {
        updateScrollWidth();
    }

    private final View menuButton;
    private final FixedWidthLayout extraActionsContainer;
    private final LinearLayout actionsLayout;
    private final HorizontalScrollView actionsScrollView;
    private PageToolbarBinding pageToolbar;

    /**
     * Owns the subscriptions for one toolbar; closing it stops all visibility updates from that
     * toolbar.
     */
    private final class PageToolbarBinding implements Disposable2 {
        private final DisposableScope pageToolbarDelegate;
        private final TimeControlLayout pageToolbarModel;

        // Shows the extra actions area only while any toolbar widget is visible or blinking.
        private void updateVisibility() {
            boolean anyShown;
            List<Widget2> widgets = pageToolbarModel.getWidgets();
            // An empty widget list counts as nothing shown.
            if (widgets instanceof Collection && widgets.isEmpty()) {
                anyShown = false;
            } else {
                Iterator<Widget2> iterator = widgets.iterator();
                while(true) {
                    if (!iterator.hasNext()) {
                        anyShown = false;
                        break;
                    }

                    Widget2 widget = iterator.next();
                    if (widget.getVisibility() == Widget2.Visibility.VISIBLE || widget.getVisibility() == Widget2.Visibility.BLINKING) {
                        anyShown = true;
                        break;
                    }
                }
            }

            int visibility = anyShown ? View.VISIBLE : View.INVISIBLE;
            extraActionsContainer.setVisibility(visibility);
        }

        public <T> void observeState(Subscribable<T> source, Function1<? super T, Unit> callback) {
            pageToolbarDelegate.collectUntilClosed(source, callback);
        }

        public <T> void observeValue(ObservableValue<? extends T> source, Function1<? super Unit, Unit> callback) {
            pageToolbarDelegate.observeUntilClosed(source, callback);
        }

        @Override
        public void close() {
            pageToolbarDelegate.close();
        }

        @Override
        public Subscribable<Unit> getOnClosed() {
            return pageToolbarDelegate.getOnClosed();
        }

        public PageToolbarBinding(TimeControlLayout model) {
            super();
            this.pageToolbarModel = model;
            this.pageToolbarDelegate = DisposableScopeFactory.create();

            final class ToolbarValueListener extends Lambda implements Function1 {
                public final void handle(Unit update) {
                    PageToolbarBinding.refresh(PageToolbarBinding.this);
                }

                @Override
                public Object invoke(Object value) {
                    handle((Unit) value);
                    return Unit.INSTANCE;
                }

                ToolbarValueListener() {
                    super(1);
                }
            }
            this.observeValue(model.getWidgetsChanged(), new ToolbarValueListener());

            final class ToolbarStateListener extends Lambda implements Function1 {

                public final void handle(Widget2 listenerTarget) {
                    PageToolbarBinding.refresh(PageToolbarBinding.this);
                }

                @Override
                public Object invoke(Object value) {
                    handle((Widget2) value);
                    return Unit.INSTANCE;
                }

                ToolbarStateListener() {
                    super(1);
                }
            }
            this.observeState(model.getWidgetStateChanged(), new ToolbarStateListener());
            // Runs once now so visibility is right before any change notification arrives.
            this.updateVisibility();
        }

        /**
         * Both listeners route through here so every change re-runs the same check.
         */
        static final void refresh(PageToolbarBinding binding) {
            binding.updateVisibility();
        }

    }

}
