/*
 * Stacks a header row of toggle buttons above an animated flipper that shows one content view at a
 * time, pairing header button i with flipper child i by position. Adding and removing tabs always
 * changes both containers at the same index, and the header is hidden while there are fewer than
 * two tabs. Selection changes made here go through setActiveTabIndex, which checks one button,
 * flips the panel, then calls the settings notifier and the tab-changed callback. The active index
 * is also the ObservableSetting value, so setting that value selects a tab.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.storage.ObservableSetting;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A row of tab buttons above a panel that shows the content of the active tab.
 */
@SuppressWarnings("UnusedReturnValue")
public class TabView extends AacLinearLayout implements ObservableSetting<Integer> {

    /**
     * The animated view flipper to use for the tab view.
     */
    private final AnimatedViewFlipper contentPanel;

    /**
     * The icon size of the buttons in the header panel.
     */
    private int headerIconSize;

    /**
     * The layout for the header panels depicting the icons for the tabs.
     */
    private final LinearLayout headerLayout;

    /**
     * The orientation of the buttons in the header panel.
     */
    private int headerOrientation;

    /**
     * The spacing between buttons in the header panels depicting the icons for the tabs.
     */
    private int headerSpacing;

    /**
     * A callback used by this class to wrap notification of value changes.
     */
    private Function0<Unit> settingsValueNotify;

    /**
     * The color of the header panels depicting the icons for the tabs.
     */
    private int panelColor;

    /**
     * Callback to notify when the active tab changes.
     */
    private Function1<? super View, Unit> whenTabChanged;

    /**
     * Callback to notify when the tab is held down for a long time.
     */
    private Function1<? super View, Unit> whenTabLongClicked;

    /**
     * Order matters: headerLayout must exist before setHeaderIconSize walks its children (none
     * yet, so the size is only stored), and panelColor must be set before applyPanelColor paints
     * the header.
     */
    public TabView(@NotNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        panelColor = ResourceDimensions.getTextColor(context);
        headerOrientation = LinearLayout.VERTICAL;
        AppUtils.setVertical(this);
        // The gap between header and content equals the corner radius; the content only gets it
        // while the header is visible.
        setSpacing(ResourceDimensions.getCornerRadius(context));
        headerLayout = new LinearLayout(context);
        addView(headerLayout, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        contentPanel = new AnimatedViewFlipper(context);
        // Height 0 with weight 1 makes the content take all the height left below the header.
        addView(contentPanel, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0F));
        setHeaderIconSize(ResourceDimensions.getXLargeSpacing(context));
        applyPanelColor();
    }

    /**
     * Margins are recomputed because the content's leading gap depends on the header's visibility,
     * and hiding a child does not rerun updateMargins by itself.
     */
    private void updateHeaderVisibility() {
        ViewHelper.setVisible(headerLayout, headerLayout.getChildCount() > 1);
        updateMargins();
    }

    /**
     * The listener reads the callback again on each press, so a later setter call takes effect
     * without rewiring, and it returns true to consume the press. Content is captured as a view,
     * so the pairing survives index shifts. With no callback the listener is cleared, so long
     * presses are not consumed.
     */
    private void setTabLongClick(View tab, View content) {
        if (whenTabLongClicked != null) {
            ViewHelper.withLongClickListener(tab, new Function1<View, Boolean>() {
                @Override
                public Boolean invoke(View view) {
                    Function1<View, Unit> whenTabLongClicked = getWhenTabLongClicked();
                    if (whenTabLongClicked != null) {
                        whenTabLongClicked.invoke(content);
                    }
                    return true;
                }
            });
        } else {
            tab.setOnLongClickListener(null);
        }
    }

    private void applyPanelColor() {
        headerLayout.setBackgroundColor(panelColor);
    }

    /**
     * Header button i and content child i always describe the same tab. The listener looks up
     * the tab's current position when it is clicked.
     */
    public final TabView addTab(@NotNull @DrawableRes final int iconResourceId, @NotNull final String text, @Nullable final String contentDescription, @NotNull final View content) {
        // Read before the button is added, so it equals the number of existing tabs; 0 marks the
        // first tab.
        int tabIndex = headerLayout.getChildCount();
        final class TabSelectListener extends Lambda implements Function1 {
            public final void onClick(ToggleSwitch tab) {
                // Example of why the index is looked up: with tabs A, B and C, removing A moves
                // C's button to index 1, so a click then selects 1, not the 2 it had when added.
                setActiveTabIndex(headerLayout.indexOfChild(tab));
            }

            @Override
            public Object invoke(Object value) {
                onClick((ToggleSwitch) value);
                return Unit.INSTANCE;
            }

            TabSelectListener() {
                super(1);
            }
        }
        ToggleSwitch tab = ViewHelper.withClickListener(ViewBuildersKt.withText(
                ViewBuildersKt.withIcon(
                        ViewBuildersKt.withIconSize(ViewHelper.applyPadding(ViewBuildersKt.withSpacing(ViewBuildersKt.withOrientation(new ToggleSwitch(getContext(), null), headerOrientation), headerSpacing)), headerIconSize), iconResourceId
                ), text
        ), new TabSelectListener());
        tab.setContentDescription(contentDescription);
        setTabLongClick(tab, content);
        // Width 0 with weight 1 gives every header button an equal share of the row.
        headerLayout.addView(tab, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F));
        // Added after the button and at the same position, keeping the pairing.
        contentPanel.addView(content);
        // Only the first tab selects itself, which fires both callbacks if they are already set;
        // later tabs leave the selection unchanged.
        if (tabIndex == 0) {
            setActiveTabIndex(0);
        }
        updateHeaderVisibility();
        return this;
    }

    public final TabView addTabWithoutDescription(@NotNull @DrawableRes final int iconResourceId, @NotNull @StringRes final int textResourceId, @NotNull final View content) {
        return addTabWithDescription(iconResourceId, textResourceId, null, content);
    }

    public final TabView addTabWithDescription(@NotNull @DrawableRes final int iconResourceId, @NotNull @StringRes final int textResourceId, @Nullable final String contentDescription, @NotNull final View content) {
        return addTab(iconResourceId, AppAccessorsKt.getStringById(textResourceId), contentDescription, content);
    }

    /**
     * Both containers are emptied and the header hidden, but setActiveTabIndex is not called, so
     * neither the settings notifier nor whenTabChanged hears of it.
     */
    public final void removeAllTabs() {
        headerLayout.removeAllViews();
        contentPanel.removeAllViews();
        updateHeaderVisibility();
    }

    public final void removeTab(@NotNull final View content) {
        // The index is found in the flipper and the same index is removed from the header, relying
        // on the pairing; the check requires content to be one of the tabs.
        final int index = contentPanel.indexOfChild(content);
        Assertions.check(index != -1);
        headerLayout.removeViewAt(index);
        contentPanel.removeViewAt(index);
        updateHeaderVisibility();
        // The tab that moved into the removed position becomes active, or the new last tab when
        // the last one was removed: with three tabs, removing index 2 selects index 1. This also
        // happens when another tab was active, and it notifies like any selection. With no tabs
        // left nothing is selected.
        if (headerLayout.getChildCount() > 0) {
            int newIndex = index;
            if (newIndex >= headerLayout.getChildCount()) {
                newIndex = headerLayout.getChildCount() - 1;
            }
            setActiveTabIndex(newIndex);
        }
    }

    public final void setTabLabel(int tabIndex, @NotNull final String text) {
        final ToggleSwitch tab = (ToggleSwitch) headerLayout.getChildAt(tabIndex);
        ViewBuildersKt.withText(tab, text);
    }

    public final View getActiveTab() {
        return contentPanel.getChildAt(getActiveTabIndex());
    }

    public final int getActiveTabIndex() {
        return contentPanel.getDisplayedChild();
    }

    /**
     * Checks the flipper for children first, since getActiveTab has no guard for an empty panel.
     */
    public final View getActiveTabOrNull() {
        return contentPanel.getChildCount() == 0 ? null : getActiveTab();
    }

    public final int getHeaderIconSize() {
        return headerIconSize;
    }

    public final int getHeaderOrientation() {
        return headerOrientation;
    }

    public final int getHeaderSpacing() {
        return headerSpacing;
    }

    public final int getPanelColor() {
        return panelColor;
    }

    public Function0<Unit> getSettingsValueNotify() {
        return settingsValueNotify;
    }

    /**
     * Returns the content views in tab order, not the header buttons.
     */
    public final List<View> getTabs() {
        return ViewGroupsKt.getChildViews(contentPanel);
    }

    @SuppressWarnings("unchecked")
    public final Function1<View, Unit> getWhenTabChanged() {
        return (Function1<View, Unit>) whenTabChanged;
    }

    @SuppressWarnings("unchecked")
    public final Function1<View, Unit> getWhenTabLongClicked() {
        return (Function1<View, Unit>) whenTabLongClicked;
    }

    /**
     * If content is not a tab, indexOfChild gives -1, which matches no header button, so every
     * button ends unchecked.
     */
    public final void setActiveTab(@NotNull final View content) {
        setActiveTabIndex(contentPanel.indexOfChild(content));
    }

    /**
     * Steps run in a fixed order: checked states, then the flipper, then the settings notifier,
     * then whenTabChanged with the new content view, and last a scroll pass over the active tab's
     * descendants. Both callbacks fire on every call, including one with the already active index
     * and calls coming from setSettingsValue.
     */
    public final void setActiveTabIndex(final int tabIndex) {
        for (int ii = 0, count = ViewGroupsKt.getLastChildIndex(headerLayout); ii <= count; ii++) {
            final ToggleSwitch tab = (ToggleSwitch) headerLayout.getChildAt(ii);
            tab.setChecked(ii == tabIndex);
            if (ii == count) {
                break;
            }
        }
        contentPanel.setDisplayedChild(tabIndex);
        final Function0<Unit> settingsValueNotify = getSettingsValueNotify();
        if (settingsValueNotify != null) {
            settingsValueNotify.invoke();
        }
        final Function1<? super View, Unit> whenTabChanged = this.whenTabChanged;
        if (whenTabChanged != null) {
            whenTabChanged.invoke(contentPanel.getChildAt(tabIndex));
        }
        AutoScrollView.Companion.scrollAllDescendants(getActiveTab());
    }

    /**
     * Stores the size for buttons that addTab creates later and applies it to existing ones; with
     * no buttons count is -1 and the loop body never runs.
     */
    public final void setHeaderIconSize(final int iconSize) {
        headerIconSize = iconSize;
        for (int ii = 0, count = headerLayout.getChildCount() - 1; ii <= count; ii++) {
            ((ToggleSwitch) headerLayout.getChildAt(ii)).setIconSize(iconSize);
            if (ii == count) {
                break;
            }
        }
    }

    /**
     * Same pattern as setHeaderIconSize: stored for later tabs and pushed to existing buttons.
     */
    public final void setHeaderOrientation(final int headerOrientation) {
        this.headerOrientation = headerOrientation;
        for (int ii = 0, count = headerLayout.getChildCount() - 1; ii <= count; ii++) {
            ((ToggleSwitch) headerLayout.getChildAt(ii)).setOrientation(headerOrientation);
            if (ii == count) {
                break;
            }
        }
    }

    /**
     * Same pattern as setHeaderIconSize: stored for later tabs and pushed to existing buttons.
     */
    public final void setHeaderSpacing(final int headerSpacing) {
        this.headerSpacing = headerSpacing;
        for (int ii = 0, count = headerLayout.getChildCount() - 1; ii <= count; ii++) {
            ((ToggleSwitch) headerLayout.getChildAt(ii)).setSpacing(headerSpacing);
            if (ii == count) {
                break;
            }
        }
    }

    public final void setPanelColor(int panelColor) {
        this.panelColor = panelColor;
        applyPanelColor();
    }

    /**
     * Unboxes the value, so a null Integer throws NullPointerException.
     */
    @Override
    public void setSettingsValue(Integer value) {
        setSettingsValue(value.intValue());
    }

    @Override
    public void setSettingsValueNotify(Function0<Unit> notify) {
        this.settingsValueNotify = notify;
    }

    /**
     * The setting's value is the active tab's index.
     */
    @Override
    public Integer getSettingsValue() {
        return getActiveTabIndex();
    }

    /**
     * Goes through setActiveTabIndex, so the notifier set by setSettingsValueNotify is called back
     * for this change too.
     */
    public void setSettingsValue(int value) {
        setActiveTabIndex(value);
    }

    /**
     * Only stored: it is not called for the current tab, only on later selection changes.
     */
    public final void setWhenTabChanged(Function1<? super View, Unit> whenTabChanged) {
        this.whenTabChanged = whenTabChanged;
    }

    /**
     * Rewires existing buttons by pairing header child i with content child i; addTab wires tabs
     * added later.
     */
    public final void setWhenTabLongClicked(Function1<? super View, Unit> whenTabLongClicked) {
        this.whenTabLongClicked = whenTabLongClicked;
        for (int ii = 0, count = headerLayout.getChildCount() - 1; ii <= count; ii++) {
            setTabLongClick(headerLayout.getChildAt(ii), contentPanel.getChildAt(ii));
            if (ii == count) {
                break;
            }
        }
    }
}
