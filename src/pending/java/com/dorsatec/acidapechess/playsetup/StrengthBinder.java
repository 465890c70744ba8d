package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the row text to the description of the model's position type. It is re-read from the
 * current model each time.
 */
final class StrengthBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final PlayerSettingsPresenter this$0;
    final TextRenderer $moves;

    public final void bindStrength(Unit unit) {
        this.$moves.setText(this.this$0.getModel().getVariant().getVariantName());
    }

    @Override
    public Unit invoke(Unit unit) {
        bindStrength(unit);
        return Unit.INSTANCE;
    }

    StrengthBinder(TextRenderer textRenderer, PlayerSettingsPresenter playerSettingsPresenter) {
        super(1);
        this.$moves = textRenderer;
        this.this$0 = playerSettingsPresenter;
    }
}
