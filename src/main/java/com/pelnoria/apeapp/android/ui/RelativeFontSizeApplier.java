/*
 * Function object for the relative font size state; invoke reads the value through
 * Number.floatValue and redraws via TextFieldWidget.invokeApplyText, where it is multiplied by the
 * font size and scale factor.
 */
package com.pelnoria.apeapp.android.ui;

final class RelativeFontSizeApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final RelativeFontSizeApplier INSTANCE = new RelativeFontSizeApplier();

	RelativeFontSizeApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, float value) {
		TextFieldWidget.invokeApplyText(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, ((Number) value).floatValue());
		return kotlin.Unit.INSTANCE;
	}
}
