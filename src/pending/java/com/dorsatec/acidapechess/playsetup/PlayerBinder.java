package com.dorsatec.acidapechess.playsetup;

import com.dorsatec.acidapechess.board.animation.BoardWidget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the settings' first position on the row's board. The Unit argument carries nothing, and
 * each trigger reads the current model.
 */
final class PlayerBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final BoardWidget $board;
    final PlayerSettingsPresenter this$0;

    public final void bindPlayer(Unit unit) {
        // The model must be non-null when the binding fires.
        this.$board.setPosition(this.this$0.getModel().getPositions().get(0));
    }

    @Override
    public Unit invoke(Unit unit) {
        bindPlayer(unit);
        return Unit.INSTANCE;
    }

    PlayerBinder(BoardWidget boardWidget, PlayerSettingsPresenter playerSettingsPresenter) {
        super(1);
        this.$board = boardWidget;
        this.this$0 = playerSettingsPresenter;
    }
}
