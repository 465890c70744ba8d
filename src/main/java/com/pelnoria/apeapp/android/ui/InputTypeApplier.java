/*
 * Function object for the password flag state; invoke unboxes the Boolean and calls the widget's
 * overridable applyInputType directly, so a subclass override takes effect, then returns Unit.
 */
package com.pelnoria.apeapp.android.ui;

final class InputTypeApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final InputTypeApplier INSTANCE = new InputTypeApplier();

	InputTypeApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, boolean value) {
		textField.applyInputType();
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, (Boolean) value);
		return kotlin.Unit.INSTANCE;
	}
}
