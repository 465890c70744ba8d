/*
 * Abstract App that owns its shared helpers and tracks widgets shown over the whole screen. Most
 * helpers sit behind lazy fields and are built on their first getter call; those made through
 * addComponent are also queued for closing. Adding the first fullscreen widget or removing the
 * last one switches debug mode on or off and makes the next refreshStyles call do nothing. dispose
 * closes the API client if it was ever built, then every registered component, then the base app.
 */
package com.dorsatec.acidapechess.appcommon;

import com.dorsatec.acidapechess.AnalyticsTracker;
import com.dorsatec.acidapechess.FeedbackPresets;
import com.dorsatec.acidapechess.SoundPlayer;
import com.dorsatec.acidapechess.core.AacApiClientExtensionsKt;
import com.dorsatec.acidapechess.core.FeatureStubs;
import com.dorsatec.acidapechess.license.LicenseManager;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlListManager;
import com.dorsatec.acidapechess.style.DarkSettingsStyle;
import com.dorsatec.acidapechess.style.MainSettingsStyle;
import com.dorsatec.acidapechess.style.SettingsLayoutStyle;
import com.pelnoria.apeapp.core.logging.Log2;

import app.service.client.generated.api.ApiClient;
import app.ui.widget.App;
import app.ui.widget.SliderHost;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class FullscreenApp extends App {
	/**
	 * These three are built eagerly in field initializers, which run after the App constructor has
	 * returned, so each helper receives an app whose base part is already set up.
	 */
	private final SettingsLayoutStyle uiHelper = new SettingsLayoutStyle(this);
	private final MainSettingsStyle gestureHelper = new MainSettingsStyle(this);
	private final DarkSettingsStyle keyHelper = new DarkSettingsStyle(this);
    /**
     * Wrapped in addComponent so dispose closes the LicenseManager, but only once it has been
     * read; a lazy that is never touched never registers.
     */
    private final Lazy analytics = LazyKt.lazy(() -> addComponent(new LicenseManager(this)));
	private final Lazy navigationHelper = LazyKt.lazy(()-> new AppMemory(this));
	/**
	 * Fetches the push token once, on the first getPushToken call, and keeps it for the app's
	 * lifetime.
	 */
	private final Lazy pushToken = LazyKt.lazy(PushTokenProvider.INSTANCE);
	private final Lazy coreState = LazyKt.lazy(()-> new FeatureStubs(this));
	/**
	 * Built from the map returned by getColors and handed out through getDebugInfo.
	 */
	private final Lazy startOptions = LazyKt.lazy(() -> new AppStartOptions(getColors()));
	private final Lazy gameMenu = LazyKt.lazy(() -> new AnalyticsTracker(this));
	private final Lazy boardState = LazyKt.lazy(() -> new FeedbackPresets(this));
	/**
	 * Typed separately so dispose can ask isInitialized and close the client without creating one.
	 */
	private final Lazy<ApiClient> apiClient = LazyKt.lazy(() -> AacApiClientExtensionsKt.createClient(ApiClient.Companion, this));
	/**
	 * An alias of apiClient rather than a second lazy, so getEngine and dispose see the same
	 * client.
	 */
	private final Lazy engine = apiClient;
	private final Lazy versionChecker = LazyKt.lazy(() -> addComponent(new VersionChecker(this)));
	private final Lazy timeControlLists = LazyKt.lazy(() -> new TimeControlListManager(this));
	/**
	 * Keeps insertion order; reaching size 1 and becoming empty are the two transitions that
	 * change debug mode.
	 */
	private final List<FullscreenWidget> widgets = new ArrayList();
	/** Helpers registered through addComponent; closed with the app. */
	private final List<AutoCloseable> components = new ArrayList<>();
	// set when a fullscreen widget change triggers a configuration change that should be skipped once
	private boolean configChangePending;
	@NotNull
	public abstract FlagHolder createController();
	@NotNull
	public abstract SoundPlayer createGameSession();
	protected abstract void onFullscreenWidgetAdded(@NotNull FullscreenWidget fullscreenWidget);
	protected abstract void onFullscreenWidgetRemoved(@NotNull FullscreenWidget fullscreenWidget);
    /**
     * Turns off leaked main-loop callback logging and stats for every subclass.
     */
    public FullscreenApp(SliderHost outerContainer) {
        super(outerContainer);
		setLogLeakedMainLoopCallbacks(false);
		setStatsEnabled(false);
    }

    @NotNull
	public final SettingsLayoutStyle getUiHelper() {
        return this.uiHelper;
    }

	@NotNull
	public final MainSettingsStyle getGestureHelper() {
		return this.gestureHelper;
	}

	@NotNull
	public final DarkSettingsStyle getKeyHelper() {
		return this.keyHelper;
	}

	@NotNull
	public final AnalyticsTracker getGameMenu() {
		return ((AnalyticsTracker)this.gameMenu.getValue());
	}

	@NotNull
	public final ApiClient getEngine() {
		return (ApiClient)this.engine.getValue();
	}

	@NotNull
	public final FeedbackPresets getBoardState() {
		return ((FeedbackPresets)this.boardState.getValue());
	}

	@NotNull
	public final FeatureStubs getCoreState() {
		return ((FeatureStubs)this.coreState.getValue());
	}

	/**
	 * Returns the live list, so change it only through addFullscreenWidget and
	 * removeFullscreenWidget, which also run the callbacks and flag updates.
	 */
	@NotNull
	public final List<FullscreenWidget> getWidgets() {
		return this.widgets;
	}

	@NotNull
	public final String getPushToken() {
		return ((String)this.pushToken.getValue());
	}

	@NotNull
	public final LicenseManager getAnalytics() {
		return ((LicenseManager)this.analytics.getValue());
	}

	@NotNull
	public final AppMemory getNavigationHelper() {
		return ((AppMemory)this.navigationHelper.getValue());
	}

	@Override
	@NotNull
	public AppStartOptions getDebugInfo() {
        return (AppStartOptions)this.startOptions.getValue();
    }

	@NotNull
	public final TimeControlListManager getTimeControlLists() {
		return ((TimeControlListManager)this.timeControlLists.getValue());
	}

	@NotNull
	public final VersionChecker getVersionChecker() {
		return ((VersionChecker)this.versionChecker.getValue());
	}

	/** Registers a helper to be closed when the app is disposed; returns it. */
	protected final <T extends AutoCloseable> T addComponent(T component) {
		// Returning the argument lets a lazy initializer register a helper and yield it in one
		// expression, as analytics and versionChecker do.
		this.components.add(component);
		return component;
	}

	public final void addFullscreenWidget(@NotNull FullscreenWidget w) {
		// Matching uses the widget's equals; a repeat add throws before any callback runs, so the
		// list never holds duplicates.
		boolean check = this.widgets.contains(w);
		if(check) {
			throw new IllegalStateException(("fullscreen widget " + w + " already added").toString());
		} else {
			this.widgets.add(w);
			this.onFullscreenWidgetAdded(w);
			// Only adding the first widget sets the pending flag and calls setDebug(true). The next dumpState
			// call is then skipped once.
			if(this.widgets.size() == 1) {
				this.configChangePending = true;
				this.setDebug(true);
			}

		}
	}

	public final void removeFullscreenWidget(@NotNull FullscreenWidget w) {
		// remove reports whether the widget was present; an unknown widget throws and no callback
		// runs.
		boolean check = this.widgets.remove(w);
		if(check) {
			this.onFullscreenWidgetRemoved(w);
			// Example: with two widgets shown, removing one leaves size 1 and changes nothing,
			// while removing the second empties the list, sets the pending flag and calls
			// setDebug(false).
			if(this.widgets.isEmpty()) {
				this.configChangePending = true;
				this.setDebug(false);
			}

		} else {
			throw new IllegalStateException(("fullscreen widget " + w + " not added").toString());
		}
	}

	@Override
	public void refreshStyles() {
        Log2.INSTANCE.trace(() -> "configurationChangePendingBecauseOfFullscreenWidget=" + this.configChangePending);
        // A pending flag swallows exactly one call: it is cleared here and super.refreshStyles is
        // skipped, so the call after that refreshes normally.
        if(this.configChangePending) {
            this.configChangePending = false;
        } else {
			super.refreshStyles();
		}
    }

    @Override
    public void dispose() {
        // Checked first so that disposing an app which never used the API client does not build
        // one just to close it.
        if(this.apiClient.isInitialized()) {
            (this.apiClient.getValue()).close();
        }
		for (AutoCloseable component : this.components) {
			// A failing close is logged and the loop goes on, so one component's failure does not
			// leave the rest open.
			try {
				component.close();
			} catch (Exception e) {
				Log2.INSTANCE.warn(() -> "cannot close " + component + ": " + e);
			}
		}
		// Cleared so that a second dispose does not close the same components again.
		this.components.clear();

		// Base disposal runs last, after the client and the components are closed.
		super.dispose();
    }

}
