/*
 * Gives any App or AppScoped object static shortcuts to the shared helpers of its FullscreenApp.
 * Each accessor first casts through getApp and then returns the matching FullscreenApp getter.
 * Helpers held in lazy fields are built on first use, and the same instance comes back on later
 * calls. Two accessors call factory methods instead, so what they return is decided by the
 * FullscreenApp subclass.
 */
package com.dorsatec.acidapechess.appcommon;

import com.dorsatec.acidapechess.AnalyticsTracker;
import com.dorsatec.acidapechess.FeedbackPresets;
import com.dorsatec.acidapechess.SoundPlayer;
import com.dorsatec.acidapechess.core.FeatureStubs;
import com.dorsatec.acidapechess.license.LicenseManager;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlListManager;
import com.dorsatec.acidapechess.style.DarkSettingsStyle;
import com.dorsatec.acidapechess.style.MainSettingsStyle;
import com.dorsatec.acidapechess.style.SettingsLayoutStyle;

import app.service.client.generated.api.ApiClient;
import app.ui.widget.App;
import app.ui.widget.AppScoped;

import org.jetbrains.annotations.NotNull;

public final class AppAccessorsKt {
	/**
	 * The receiver must itself be a FullscreenApp, or the cast throws ClassCastException; every
	 * App overload below depends on this.
	 */
	@NotNull
	public static final FullscreenApp getApp(@NotNull App $this$app) {
		return (FullscreenApp)$this$app;
	}

	/**
	 * Goes through the scope's getApp, so an AppScoped object whose app is not a FullscreenApp
	 * fails with the same cast error.
	 */
	@NotNull
	public static final FullscreenApp getApp(@NotNull AppScoped $this$app) {
		return (FullscreenApp)$this$app.getApp();
	}

	@NotNull
	public static final FeatureStubs getCoreState(@NotNull App $this$coreState) {
		return getApp($this$coreState).getCoreState();
	}

	@NotNull
	public static final FeatureStubs getCoreState(@NotNull AppScoped $this$coreState) {
		return getApp($this$coreState).getCoreState();
	}

	@NotNull
	public static final SettingsLayoutStyle getUiHelper(@NotNull AppScoped $this$uiHelper) {
		return getApp($this$uiHelper).getUiHelper();
	}

	@NotNull
	public static final MainSettingsStyle getGestureHelper(@NotNull AppScoped $this$gestureHelper) {
		return getApp($this$gestureHelper).getGestureHelper();
	}

	@NotNull
	public static final DarkSettingsStyle getKeyHelper(@NotNull AppScoped $this$keyHelper) {
		return getApp($this$keyHelper).getKeyHelper();
	}

	/**
	 * Both overloads reach the same AnalyticsTracker, built once by the app's lazy field.
	 */
	@NotNull
	public static final AnalyticsTracker getGameMenu(@NotNull App $this$gameMenu) {
		return getApp($this$gameMenu).getGameMenu();
	}

	@NotNull
	public static final AnalyticsTracker getGameMenu(@NotNull AppScoped $this$gameMenu) {
		return getApp($this$gameMenu).getGameMenu();
	}

	@NotNull
	public static final ApiClient getEngine(@NotNull App $this$engine) {
		return getApp($this$engine).getEngine();
	}

	@NotNull
	public static final ApiClient getEngine(@NotNull AppScoped $this$engine) {
		return getApp($this$engine).getEngine();
	}

    @NotNull
    public static final FeedbackPresets getBoardState(@NotNull AppScoped $this$boardState) {
        return getApp($this$boardState).getBoardState();
    }
    
	/**
	 * Calls createController rather than a stored getter, so whether each call yields a fresh
	 * FlagHolder is up to the subclass.
	 */
	@NotNull
	public static final FlagHolder getController(@NotNull AppScoped $this$controller) {
		return getApp($this$controller).createController();
	}

	@NotNull
	public static final LicenseManager getAnalytics(@NotNull AppScoped $this$analytics) {
		return getApp($this$analytics).getAnalytics();
	}

	@NotNull
	public static final AppMemory getNavigationHelper(@NotNull App $this$navigationHelper) {
		return getApp($this$navigationHelper).getNavigationHelper();
	}

	@NotNull
	public static final AppMemory getNavigationHelper(@NotNull AppScoped $this$navigationHelper) {
		return getApp($this$navigationHelper).getNavigationHelper();
	}

	/**
	 * Like getController, this goes to the abstract factory createGameSession on every call
	 * instead of reading a cached value.
	 */
	@NotNull
	public static final SoundPlayer getGameSession(@NotNull AppScoped $this$gameSession) {
		return getApp($this$gameSession).createGameSession();
	}

	@NotNull
	public static final TimeControlListManager getTimeControlLists(@NotNull App $this$timeControlLists) {
		return getApp($this$timeControlLists).getTimeControlLists();
	}

	@NotNull
	public static final TimeControlListManager getTimeControlLists(@NotNull AppScoped $this$timeControlLists) {
		return getApp($this$timeControlLists).getTimeControlLists();
	}
}
