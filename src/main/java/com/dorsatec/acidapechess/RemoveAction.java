package com.dorsatec.acidapechess;

import app.ui.widget.App;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.jvm.functions.Function0;

/**
 * Action bound to a PlayerCache's confirm dialog. When invoked, it asks the app's navigation state
 * to reset, asynchronously, the collection for that entry's id as it stands at call time.
 */
final class RemoveAction extends kotlin.jvm.internal.Lambda implements Function0 {
	final App $app;
	final PlayerCache this$0;

	RemoveAction(App $app, PlayerCache $outer) {
		super(0);
		this.$app = $app;
		this.this$0 = $outer;
	}

	@Override
	public Object invoke() {
		perform();
		return kotlin.Unit.INSTANCE;
	}

	public final void perform() {
		AppAccessorsKt.getNavigationState(this.$app).resetCollectionAsync(this.this$0.getId());
	}
}
