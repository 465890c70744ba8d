/*
 * Function object for the max-lines state; invoke takes the value through Number.intValue and
 * calls TextFieldWidget.invokeApplyMaxLines, which changes the TextView only while the widget is
 * multiline.
 */
package com.pelnoria.apeapp.android.ui;

final class MaxLinesApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
		return kotlin.Unit.INSTANCE;
	}
}
