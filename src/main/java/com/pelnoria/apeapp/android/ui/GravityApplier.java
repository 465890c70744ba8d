package com.pelnoria.apeapp.android.ui;

/**
 * Ignores the passed value. applyGravity re-reads the text gravity from the widget.
 */
final class GravityApplier extends f.m0.d.s implements f.m0.c.p {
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
		return f.d0.a;
	}
}
