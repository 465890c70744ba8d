/*
 * Function object for the multiline state; invoke unboxes the Boolean and calls
 * TextFieldWidget.invokeApplySingleLine, which makes the TextView single-line whenever the
 * multiline getter returns false.
 */
package com.pelnoria.apeapp.android.ui;

final class MultilineApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final MultilineApplier INSTANCE = new MultilineApplier();

	MultilineApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, boolean value) {
		TextFieldWidget.invokeApplySingleLine(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, (Boolean) value);
		return kotlin.Unit.INSTANCE;
	}
}
