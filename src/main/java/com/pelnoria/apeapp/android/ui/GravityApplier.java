/*
 * Function object for the text gravity state; invoke reads the value through Number.intValue and
 * calls TextFieldWidget.invokeApplyGravity, which maps the widget's stored gravity onto its
 * TextView.
 */
package com.pelnoria.apeapp.android.ui;

final class GravityApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final GravityApplier INSTANCE = new GravityApplier();

	GravityApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, int value) {
		TextFieldWidget.invokeApplyGravity(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, ((Number) value).intValue());
		return kotlin.Unit.INSTANCE;
	}
}
