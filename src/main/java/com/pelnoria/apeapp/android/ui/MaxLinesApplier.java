package com.pelnoria.apeapp.android.ui;

/**
 * Ignores the passed value. Nothing changes unless the widget is currently multiline.
 */
final class MaxLinesApplier extends f.m0.d.s implements f.m0.c.p {
	public static final MaxLinesApplier INSTANCE = new MaxLinesApplier();

	MaxLinesApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, int value) {
		TextFieldWidget.invokeApplyMaxLines(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, ((Number) value).intValue());
		return f.d0.a;
	}
}
