package com.dorsatec.acidapechess.playdialog.core;

import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.core.CurrentPosition;

import app.chess.board.GameTreeKt;
import app.chess.board.Position;
import app.chess.board.ValidationKt;
import app.protocol.model.PlayerHandle;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything needed to start a new game. equals and hashCode compare entries only when mode is
 * CUSTOM.
 */
public final class NewGameSettings {
    private final GameVariant mode;
    private final List<PlayerHandle> entries;
    private final PlayerSettings firstPlayer;
    private final PlayerSettings secondPlayer;
    private final GameTimes times;
    private final boolean rated;
    public static final NewGameSettings.NewGameSettingsFactory Companion = new NewGameSettings.NewGameSettingsFactory((DefaultConstructorMarker)null);

    public final GameVariant getMode() {
        return this.mode;
    }

    public final List<PlayerHandle> getEntries() {
        return this.entries;
    }

    public final PlayerSettings getFirstPlayer() {
        return this.firstPlayer;
    }

    public final PlayerSettings getSecondPlayer() {
        return this.secondPlayer;
    }

    public final GameTimes getTimes() {
        return this.times;
    }

    public final boolean isRated() {
        return this.rated;
    }

    public NewGameSettings(GameVariant mode, List<PlayerHandle> entries, PlayerSettings firstPlayer, PlayerSettings secondPlayer, GameTimes times, boolean rated) {
        this.mode = mode;
        this.entries = entries;
        this.firstPlayer = firstPlayer;
        this.secondPlayer = secondPlayer;
        this.times = times;
        this.rated = rated;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            Class otherClass = other != null ? other.getClass() : null;
            if (!Intrinsics.areEqual(NewGameSettings.class, otherClass)) {
                return false;
            } else {
                NewGameSettings settings = (NewGameSettings)other;
                if (this.mode == settings.mode) {
                    // Entries only matter for custom start positions.
                    if (this.mode == GameVariant.CUSTOM && !Intrinsics.areEqual(this.entries, settings.entries)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.firstPlayer, settings.firstPlayer)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.secondPlayer, settings.secondPlayer)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.times, settings.times)) {
                        return false;
                    } else {
                        return this.rated == settings.rated;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * entries counts only for CUSTOM, as in equals, so both must change together. A null player or
     * times hashes as 0.
     */
    @Override
    public int hashCode() {
        int result = this.mode.hashCode();
        if (this.mode == GameVariant.CUSTOM) {
            result = result * 31 + this.entries.hashCode();
        }

        PlayerSettings playerSettings = this.firstPlayer;
        result = result * 31 + (playerSettings != null ? playerSettings.hashCode() : 0);
        playerSettings = this.secondPlayer;
        result = result * 31 + (playerSettings != null ? playerSettings.hashCode() : 0);
        GameTimes times = this.times;
        result = result * 31 + (times != null ? times.hashCode() : 0);
        result = result * 31 + Boolean.hashCode(this.rated);
        return result;
    }

    public static final class NewGameSettingsFactory
    {
        /**
         * When the current position is invalid, the path is replaced by one built from the initial
         * position. The mode is STANDARD only when the path position checked here matches the
         * initial one; otherwise it is CUSTOM.
         */
        public final NewGameSettings create(CurrentPosition currentPosition) {
            Game game = currentPosition.getGame();
            List path;
            if (ValidationKt.isValid(currentPosition.getPosition())) {
                path = GameTreeKt.getMovesOnPath(currentPosition.getGame().getVariationRoot(), currentPosition.getCurrentPositionPath());
            } else {
                path = CollectionsKt.listOf(Position.Companion.startPosition());
            }

            GameVariant startMode = ((Position)CollectionsKt.last(path)).equalsPosition(Position.Companion.startPosition()) ? GameVariant.STANDARD : GameVariant.CUSTOM;
            ArrayList<PlayerHandle> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(path, 10));
            for (Position position : (List<Position>)path) {
                entries.add(new PlayerHandle(position));
            }

            PlayerSettings.PlayerSettingsFactory factory = PlayerSettings.Companion;
            // A side is taken as human when its own flag or isBothResult() is set. An engine side
            // whose name matches no EngineSpec ends up as null settings.
            PlayerSettings first = factory.create(game.getApp(), game.getWhiteName2(), game.isWhiteResult() || game.isBothResult());
            PlayerSettings second = factory.create(game.getApp(), game.getBlackName2(), game.isBlackResult() || game.isBothResult());
            GameTimes times = GameTimes.Companion.create(currentPosition.getPosition(), game.getOpeningName(), game.getSideToMove());
            // A game counts as rated exactly when its clock has started.
            boolean rated = game.isClockStarted();
            return new NewGameSettings(startMode, entries, first, second, times, rated);
        }

        private NewGameSettingsFactory() {
        }

        public NewGameSettingsFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
