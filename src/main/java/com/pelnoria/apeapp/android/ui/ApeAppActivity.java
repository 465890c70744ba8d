package com.pelnoria.apeapp.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.pelnoria.apeapp.core.ByteFormatKt;
import com.pelnoria.apeapp.core.ProcessRunner;
import com.pelnoria.apeapp.core.logging.Log2;

import app.ui.widget.App;
import app.ui.widget.SliderHost;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base ape app activity
 * @param <T> the type of app hosted by this activity
 */
public abstract class ApeAppActivity<T extends App> extends Activity {
	/**
	 * True only while onCreateApp runs. Actions requested then are queued because the app field is
	 * still null and getApp would throw.
	 */
	private boolean creatingApp = false;

	/**
	 * Filled only during creation and drained once in onCreate, in the order the actions were
	 * requested.
	 */
	private ArrayList<Function0<Unit>> pendingActions = new ArrayList<>();

	private CoroutineScope scope;

	public final ActivityHostBridge getController() {
		// Assumes the app's config is an ActivityHostBridge. Any other config throws
		// ClassCastException here.
		return (ActivityHostBridge) getApp().getConfig();
	}

	private T app;

	public final T getApp() {
		T a = app;
		// Throws before onCreate assigns the app and after onDestroy clears it.
		if (a == null) throw new UnsupportedOperationException("app not created");
		return a;
	}

	// actions requested while the app is being created are run once it exists
	private void runOrQueue(Function0<Unit> action) {
		if (creatingApp) {
			pendingActions.add(action);
		} else {
			action.invoke();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log2.INSTANCE.trace(() -> "this=" + this + ", requestCode=" + requestCode + ", resultCode=" + resultCode);
		getController().handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Log2.INSTANCE.trace(() -> "this=" + this + " (_creatingApp: " + creatingApp + ")");
		// Back is swallowed only when the app exists and handles it in onBackPressed. The creatingApp
		// check short-circuits so getApp is not called while it would throw.
		if (!creatingApp && getApp().onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log2.INSTANCE.trace(() -> "this=" + this);
		super.onConfigurationChanged(newConfig);
		getApp().refreshStyles();
	}

	public abstract T onCreateApp(SliderHost sliderView);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log2.INSTANCE.trace(() -> "this=" + this + ", maxMemory=" + ByteFormatKt.formatBytes(ProcessRunner.INSTANCE.getMaxMemory()));
		super.onCreate(savedInstanceState);
		// The scope must exist before the bridge is built, since the bridge receives its coroutine
		// context.
		scope = CoroutineScopeKt.MainScope();

		// A setContentView call made inside onCreateApp is queued instead of reaching the
		// controller.
		creatingApp = true;
		app = onCreateApp(new ActivityHostBridge(this, scope.getCoroutineContext()));
		creatingApp = false;

		// Queued actions run after the app is assigned and before onAppReady.
		for (Function0<Unit> pendingAction : pendingActions) {
			pendingAction.invoke();
		}
		onAppReady();
	}

	/**
	 * Hook called once the app exists and queued actions have run. It does nothing by default.
	 */
	public void onAppReady() {}

	@Override
	protected void onDestroy() {
		Log2.INSTANCE.trace(() -> "this=" + this);
		// Dispose while the app is still reachable. After the field is cleared, getApp throws.
		getApp().dispose();
		app = null;
		super.onDestroy();
		// The scope is cancelled last, after the app is disposed.
		CoroutineScopeKt.cancel(scope, null);
	}

	/**
	 * called when another activity gains focus but this activity is still visible (maybe)
	 */
	@Override
	protected void onPause() {
		Log2.INSTANCE.trace(() -> "this=" + this);
		super.onPause();
		getApp().onPause();
	}

	/**
	 * Runs on the first start and after every restart, paired with onStop.
	 */
	@Override
	protected void onStart() {
		Log2.INSTANCE.trace(() -> "this=" + this);
		super.onStart();
		getApp().onStart();
	}

	@Override
	protected void onResume() {
		Log2.INSTANCE.trace(() -> "this=" + this);
		super.onResume();
		getApp().onResume();
	}

	@Override
	protected void onStop() {
		Log2.INSTANCE.trace(() -> "this=" + this);
		super.onStop();
		getApp().onStop();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// attach goes through getController, which needs the app, so it waits while the app
		// is being created.
		runOrQueue(() -> {
			getController().attach();
			return Unit.INSTANCE;
		});
	}
}
