/*
 * An IntentLauncher for move speech recognition that launches nothing. launchWithCallback shows
 * the features dialog for that feature and never calls onDone, and launchIntent throws
 * AssertionError. The AppScoped members delegate to AppScoped.DefaultDelegates using the given
 * appContext.
 */
package com.dorsatec.acidapechess.core;

import android.content.Intent;

import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpeechRecognizerStub implements IntentLauncher, AppScoped {
	private final BaseComponent appContext;

	@Override
	public int scaleToPixels(int i) {
		return AppScoped.DefaultDelegates.toPixelsInt(this, i);
	}

	@Override
	public App getApp() {
		return AppScoped.DefaultDelegates.appOf(this);
	}

	@Override
	public BaseComponent getAppContext() {
		return this.appContext;
	}

	@Override
	public void launchIntent(Intent intent) {
		// Callers have to go through launchWithCallback; a direct launchIntent call fails with
		// this error.
		throw new AssertionError("should not be reached");
	}

	@Override
	public int scaleToDp(int i) {
		return AppScoped.DefaultDelegates.toDpInt(this, i);
	}

	@Override
	public void launchWithCallback(Position position, Function1<? super IntentLauncher.LaunchResult, Unit> onDone) {
		// position is not read, and nothing is reported back through onDone.
		FeaturesDialogKt.showFeaturesDialogFor(this, TextUtils2.unchanged("Move speech recognition is in"), null, null);
	}

	public SpeechRecognizerStub(BaseComponent appContext) {
		this.appContext = appContext;
	}
}
