package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the panel's own model, not the outer settings, so it follows whatever a side binder last
 * set on this panel.
 */
final class PlayerStrengthBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final TextRenderer $playerText;
    final PlayerSettingsPresenter.PlayerTimePresenter this$0;

    public final void bindStrength(Unit unit) {
        // The panel model and its player must be set before this fires.
        this.$playerText.setText(this.this$0.getModel().getPlayer().describe());
    }

    @Override
    public Unit invoke(Unit unit) {
        bindStrength(unit);
        return Unit.INSTANCE;
    }

    PlayerStrengthBinder(TextRenderer textRenderer, PlayerSettingsPresenter.PlayerTimePresenter playerTimePresenter) {
        super(1);
        this.$playerText = textRenderer;
        this.this$0 = playerTimePresenter;
    }
}
