/*
 * An ImageView that switches between a normal and an active look. An observable boolean delegate
 * calls updateIcon on every change, and updateIcon swaps both the icon drawable and the
 * background. The active icon is an independent, tinted copy of the normal one. Both backgrounds
 * are ripples where the platform supports them and plain drawables otherwise. On platforms without
 * ripples, the back callback reapplies the current look and the dismiss callback clears the
 * background through the highlighter.
 */
package com.dorsatec.acidapechess.ui2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorsatec.acidapechess.ImageViewExtensionsKt;
import com.dorsatec.acidapechess.ScreenCallbacks;
import com.dorsatec.acidapechess.ViewHighlighter;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ActiveIconView extends ImageView implements ScreenCallbacks {
	/**
	 * Property metadata that the delegate needs for getValue and setValue; index 0 is isActive.
	 */
	static final KProperty<?>[] delegatedProperties;
	private final Drawable icon;
	private final Drawable activeIcon;
	private final Drawable activeBackground;
	private final Drawable normalBackground;
	private final ObservableBooleanDelegate activeState;

	public final boolean isActive() {
		return this.activeState.getValue(this, delegatedProperties[0]);
	}

	public final void setActive(boolean active) {
		this.activeState.setValue(this, delegatedProperties[0], active);
	}

	private final void updateIcon() {
		if (this.isActive()) {
			ImageViewExtensionsKt.withImageDrawable(this, this.activeIcon);
			this.setBackground(this.activeBackground);
		} else {
			ImageViewExtensionsKt.withImageDrawable(this, this.icon);
			this.setBackground(this.normalBackground);
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onBack() {
		// Runs only without ripple support, where the backgrounds are plain drawables that need
		// reapplying.
		if (!RippleDrawableFactory.INSTANCE.isSupported()) {
			this.updateIcon();
		}

	}

	@Override
	public void onDismiss() {
		// As in onBack, this clearing happens only on platforms without ripple support.
		if (!RippleDrawableFactory.INSTANCE.isSupported()) {
			ViewHighlighter.Companion.clearBackground(this);
		}

	}

	// Wraps the background in a ripple where the platform supports it.
	private final Drawable createBackground(Drawable fallbackBackground) {
		RippleDrawableFactory factory = RippleDrawableFactory.INSTANCE;
		Drawable background;
		if (factory.isSupported()) {
			background = factory.createRipple(ViewHighlighter.Companion.getHighlightTagId(), fallbackBackground);
		} else {
			background = fallbackBackground;
		}

		return background;
	}

	public ActiveIconView(Context context, int icon) {
		super(context);
		// The initial state is false, and every change reapplies the icon and the background.
		this.activeState = ValueStates.booleanState(this, false, (view, active) -> {
			((ActiveIconView) view).updateIcon();
			return Unit.INSTANCE;
		});
		this.icon = this.getResources().getDrawable(icon);
		// Without ripple support this is null, which leaves the inactive view with no background.
		this.normalBackground = this.createBackground((Drawable) null);
		// mutate() on a fresh drawable from the constant state gives a copy with its own state, so
		// the color filter below does not tint the normal icon.
		this.activeIcon = this.icon.getConstantState().newDrawable().mutate();
		// SRC_ATOP paints the filter color only over the icon's opaque pixels.
		this.activeIcon.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
		// A theme color is the fill of the active background, set as the ripple's content where
		// ripples are supported.
		this.activeBackground = this.createBackground((Drawable)(new ColorDrawable(AppAccessorsKt.getThemeColor(2131034314))));
		// Applies the inactive look right away instead of waiting for a state change.
		this.updateIcon();
	}

	static {
		// The property name matches the isActive accessor that the delegate calls refer to.
		KProperty<?>[] properties = new KProperty<?>[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ActiveIconView.class, "isActive", "isActive()Z", 0))};
		delegatedProperties = properties;
	}
}
