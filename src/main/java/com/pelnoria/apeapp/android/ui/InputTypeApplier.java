package com.pelnoria.apeapp.android.ui;

/**
 * Ignores the passed value. applyInputType re-reads the password flag from the widget.
 */
final class InputTypeApplier extends f.m0.d.s implements f.m0.c.p {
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
		return f.d0.a;
	}
}
