/*
 * Kotlin two-argument function object for the bold state; invoke unboxes the Boolean and redraws
 * the widget's text through TextFieldWidget.invokeApplyText, then returns Unit.
 */
package com.pelnoria.apeapp.android.ui;

final class BoldApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final BoldApplier INSTANCE = new BoldApplier();

	BoldApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, boolean value) {
		TextFieldWidget.invokeApplyText(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, (Boolean) value);
		return kotlin.Unit.INSTANCE;
	}
}
