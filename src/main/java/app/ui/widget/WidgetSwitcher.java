/*
 * Tabbed view made of a tab bar of ToggleView buttons and a switcher that holds the tab contents;
 * the constructor adds them in that order. addTab appends one button and one content widget
 * together, so button n and content n share an index. setActiveTabIndex relies on this when it
 * marks button i selected and shows content i. Every selection change goes through
 * setActiveTabIndex, which checks bounds and then signals activeTabIndexState and the optional
 * onTabSelected callback.
 */
package app.ui.widget;

import app.ui.style.Style;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

public class WidgetSwitcher extends LinearContainer {
    /**
     * Observable view of the displayed index. Writing it calls setActiveTabIndex, so the bounds
     * check and notifications still apply.
     */
    private final MutableObservable<Integer> activeTabIndexState;
    /**
     * Null until setOnTabSelected is called; after that it is invoked with the content widget that
     * was just shown.
     */
    private Function1<? super Widget2, Unit> onTabSelected;
    private final LinearContainer tabBar;
    private final SwitcherModel switcher;

    public final int getActiveTabIndex() {
        return this.switcher.getDisplayedChild();
    }

    public final MutableObservable<Integer> getActiveTabIndexState() {
        return this.activeTabIndexState;
    }

    public final List<Widget2> getTabs() {
        return this.switcher.getChildren();
    }

    public final void selectTab(Widget2 tab) {
        // indexOf matches by equals. A result of -1 means the widget was never added through
        // addTab.
        int index = getTabs().indexOf(tab);
        if (index == -1) {
            throw new IllegalArgumentException("widget " + tab + " is not a child of the WidgetSwitcher");
        }
        setActiveTabIndex(index);
    }

    public final void setActiveTabIndex(int i) {
        checkTabIndex(i);
        // Walks the tab bar so that only button i ends up selected. With three tabs and i = 1, the
        // buttons become false, true, false.
        int index = 0;
        for (Object obj : this.tabBar.getChildren()) {
            int nextIndex = index + 1;
            // Guards the counter against int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ((ToggleView) ((Widget2) obj)).setSelected(index == i);
            index = nextIndex;
        }
        this.switcher.setDisplayedChild(i);
        // Notifies even when tab i was already shown.
        notifyTabSelected(getTabs().get(i));
    }

    public final void setOnTabSelected(Function1<? super Widget2, Unit> callback) {
        this.onTabSelected = callback;
    }

    public final void addTab(Destination image, String text, final Widget2 content) {
        LinearContainer tabBar = this.tabBar;
        ToggleView button = ComponentFactory.createToggleView(tabBar);
        button.getStyles().add(Style.Companion.getTabButton());
        button.setFillWidth(true);
        button.setImage(image);
        button.setText(text);
        // Selecting a tab button shows the content added with it.
        final class TabClickHandler extends Lambda<Unit> implements Function1<Widget2, Unit> {
            TabClickHandler() {
                super(1);
            }

            public final void handleClick(Widget2 widget) {
                selectTab(content);
            }

            @Override
            public Unit invoke(Widget2 widget) {
                handleClick(widget);
                return Unit.INSTANCE;
            }
        }
        button.setOnClick(new TabClickHandler());
        tabBar.add(button);
        SwitcherModel switcher = this.switcher;
        switcher.add(content);
        // The first tab added becomes active at once; later tabs leave the selection unchanged.
        if (getTabs().size() == 1) {
            setActiveTabIndex(0);
        }
        // Checked again after every add, because the button count has just grown; the second tab
        // is what first shows the bar.
        updateTabBarVisibility();
    }

    private final void notifyTabSelected(Widget2 tab) {
        // The observable is signalled before the callback runs.
        EmittersKt.emitUnit(this.activeTabIndexState.getOnChanged());
        Function1<? super Widget2, Unit> function1 = this.onTabSelected;
        if (function1 != null) {
            function1.invoke(tab);
        }
    }

    public WidgetSwitcher(App app) {
        super(app);
        this.activeTabIndexState = ObservableFactoryKt.createFlowProperty(new MutablePropertyReference0Impl(this, WidgetSwitcher.class, "activeTabIndex", "getActiveTabIndex()I", 0) {
            @Override
            public void set(Object value) {
                ((WidgetSwitcher) this.receiver).setActiveTabIndex(((Number) value).intValue());
            }

            @Override
            public Object get() {
                return Integer.valueOf(((WidgetSwitcher) this.receiver).getActiveTabIndex());
            }
        });
        // The tab bar lays its buttons out horizontally across the full width.
        Widget2 tabBar = ComponentFactory.createLinearContainer(this);
        tabBar.useHorizontalStyle();
        tabBar.setFillWidth(true);
        this.tabBar = (LinearContainer) add(tabBar);
        Widget2 switcher = ComponentFactory.createSwitcherModel(this);
        // The content area is marked expanded and added after the tab bar.
        switcher.setExpanded(true);
        Widget2 switcherModel = switcher;
        this.switcher = (SwitcherModel) add(switcherModel);
    }

    private final void checkTabIndex(int i) {
        // The valid range is 0 to the tab count minus one, so with no tabs every index fails.
        if (i >= 0 && i < getTabs().size()) {
            return;
        }
        throw new IllegalArgumentException("TabWidget tab index (" + i + ") out of bounds (tab count: " + getTabs().size() + ")");
    }

    // The tab bar is only shown when there is more than one tab.
    private final void updateTabBarVisibility() {
        this.tabBar.setVisible(this.tabBar.getChildren().size() > 1);
    }
}
