/*
 * Container widget shown over the whole screen that can carry an optional callback to run when it
 * is dismissed.
 */
package com.dorsatec.acidapechess.appcommon;

import app.ui.widget.App;
import app.ui.widget.ContainerWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FullscreenWidget extends ContainerWrapper {
	@Nullable
	private Function0<Unit> onDismiss;

	/**
	 * Does nothing when no callback is set; passing null to setOnDismiss clears it.
	 */
	public void runDismissCallback() {
		if(this.onDismiss != null) {
			((Function0)this.onDismiss).invoke();
		}

	}

	public final void setOnDismiss(@Nullable Function0<Unit> onDismiss) {
		this.onDismiss = onDismiss;
	}

	public FullscreenWidget(@NotNull App owner) {
		super(owner);
	}
}
