package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.core.GameTime;

import app.ui.widget.App;
import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GameTimeBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final App $app;
    final TextRenderer $timeText;
    final PlayerSettingsPresenter.PlayerTimePresenter this$0;

    public final void bindGameTime(Unit unit) {
        // The label is built with the time control's name (the default of the formatting call).
        this.$timeText.setMarkup(this.this$0.getModel().getGameTime().buildLabel(this.$app, true));
    }

    @Override
    public Unit invoke(Unit unit) {
        bindGameTime(unit);
        return Unit.INSTANCE;
    }

    GameTimeBinder(TextRenderer textRenderer, PlayerSettingsPresenter.PlayerTimePresenter playerTimePresenter, App app) {
        super(1);
        this.$timeText = textRenderer;
        this.this$0 = playerTimePresenter;
        this.$app = app;
    }
}
