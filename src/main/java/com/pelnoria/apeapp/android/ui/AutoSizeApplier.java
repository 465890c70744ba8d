/*
 * Kotlin two-argument function object passed to the autoSize state; invoke unboxes the Boolean and
 * calls TextFieldWidget.invokeApplyAutoSize, which reapplies auto-sizing from the widget's getter,
 * then returns Unit.
 */
package com.pelnoria.apeapp.android.ui;

final class AutoSizeApplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public static final AutoSizeApplier INSTANCE = new AutoSizeApplier();

	AutoSizeApplier() {
		super(2);
	}

	public final void apply(TextFieldWidget textField, boolean value) {
		TextFieldWidget.invokeApplyAutoSize(textField);
	}

	@Override
	public Object invoke(Object textField, Object value) {
		apply((TextFieldWidget) textField, (Boolean) value);
		return kotlin.Unit.INSTANCE;
	}
}
