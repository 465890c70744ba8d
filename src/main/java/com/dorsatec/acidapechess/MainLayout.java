/*
 * Serves as the activity's root frame, forwarding app-scoped queries (app, app context, dp and
 * pixel scaling) to a host built from its context. It posts two data-free events on its own bus:
 * PanelChangedEvent from setSidePanel and WidthChangedEvent from onSizeChanged. Listeners read the
 * new state back through the getters.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.core.AppContextProvider;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.dorsatec.acidapechess.ui2.ContextUtils;

/**
 * The activity's root view: the page area with the menu bar, the overlays above it, and the main
 * menu as a side panel. Width and side panel changes are posted on its event bus.
 */
public final class MainLayout extends FrameLayout implements AppScoped, AppContextProvider, HasEventBus {
    private final AppScoped delegate;
    private final EventBus eventBus;
    private int sidePanelWidth;
    private boolean sidePanelVisible;

    public MainLayout(Context context) {
        super(context);
        // Every app and scaling method below goes through this host.
        this.delegate = ContextUtils.createContextHost(context);
        this.eventBus = EventBusFactory.createEventBus(this);
    }

    public final boolean isSidePanelVisible() {
        return this.sidePanelVisible;
    }

    public final int getSidePanelWidth() {
        return this.sidePanelWidth;
    }

    /**
     * Called by the activity when the main menu slides in or out.
     */
    public final void setSidePanel(boolean visible, int width) {
        // Repeating the current values posts nothing, so subscribers are notified only when
        // visibility or width really changes.
        if (visible == this.sidePanelVisible && width == this.sidePanelWidth) {
            return;
        }
        // Both fields are set before the post, so a subscriber that reads the getters sees the new
        // pair.
        this.sidePanelVisible = visible;
        this.sidePanelWidth = width;
        this.eventBus.post(new PanelChangedEvent());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A height-only change posts nothing. On the first layout oldw is 0, so any non-zero width
        // posts once.
        if (w != oldw) {
            this.eventBus.post(new WidthChangedEvent());
        }
    }

    @Override
    public EventBus getEventBus() {
        return this.eventBus;
    }

    @Override
    public App getApp() {
        return this.delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        // The host is typed only as AppScoped. This cast needs it to also provide the app context,
        // or it throws ClassCastException.
        return ((AppContextProvider) this.delegate).getAppContext();
    }

    @Override
    public int scaleToDp(int value) {
        return this.delegate.scaleToDp(value);
    }

    @Override
    public int scaleToPixels(int value) {
        return this.delegate.scaleToPixels(value);
    }

    @Override
    public float scaleToPixelsFloat(float value) {
        return this.delegate.scaleToPixelsFloat(value);
    }

    public static final class WidthChangedEvent {
    }

    public static final class PanelChangedEvent {
    }
}
