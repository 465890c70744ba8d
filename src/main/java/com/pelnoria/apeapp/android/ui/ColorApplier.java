/*
 * Function object for the color state; invoke converts the value through Number.intValue and
 * redraws the widget's text with TextFieldWidget.invokeApplyText, then returns Unit.
 */
package com.pelnoria.apeapp.android.ui;

final class ColorApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final ColorApplier INSTANCE = new ColorApplier();

	ColorApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, int value) {
		TextFieldWidget.invokeApplyText(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, ((Number) value).intValue());
		return kotlin.Unit.INSTANCE;
	}
}
