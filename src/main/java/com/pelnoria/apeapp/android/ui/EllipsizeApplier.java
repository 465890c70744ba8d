package com.pelnoria.apeapp.android.ui;

import app.ui.widget.EllipsizeMode;

/**
 * Ignores the passed mode. applyText re-reads it and also restarts selection for a marquee.
 */
final class EllipsizeApplier extends f.m0.d.s implements f.m0.c.p {
	public static final EllipsizeApplier INSTANCE = new EllipsizeApplier();

	EllipsizeApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, EllipsizeMode value) {
		TextFieldWidget.invokeApplyText(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, (EllipsizeMode) value);
		return f.d0.a;
	}
}
