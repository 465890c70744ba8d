/*
 * Function object for the ellipsize state; invoke casts the value to EllipsizeMode and redraws the
 * text via TextFieldWidget.invokeApplyText, which reads the mode back from the widget's getter.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.EllipsizeMode;

final class EllipsizeApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
		return kotlin.Unit.INSTANCE;
	}
}
