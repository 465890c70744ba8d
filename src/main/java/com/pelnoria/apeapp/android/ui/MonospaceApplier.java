/*
 * Function object for the monospace state; invoke unboxes the Boolean and redraws the text through
 * TextFieldWidget.invokeApplyText, which adds the monospace typeface span when the flag is set.
 */
package com.pelnoria.apeapp.android.ui;

final class MonospaceApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final MonospaceApplier INSTANCE = new MonospaceApplier();

	MonospaceApplier() {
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
