package com.dorsatec.acidapechess;

import app.chess.board.TimeControl2;

import com.pelnoria.apeapp.core.BaseComponent;

import java.util.UUID;

/**
 * Game model not tied to a server game. It starts finished, so isLive is false until
 * setFinished(false) is called.
 */
public final class PositionModel extends Game {
    private boolean interactive;
    private PlayerSide sideToMove = PlayerSide.NONE;
    private TimeControl2 startPosition;
    private TimeControl2 currentPosition;
    /**
     * Random for each instance and returned as the game id unless setSessionId replaces it.
     */
    private String sessionId = UUID.randomUUID().toString();
    private int variant = Game.Companion.getDefaultKindValue();

    public PositionModel(BaseComponent app) {
        super(app);
        startPosition = TimeControl2.COMPANION.getInfinite();
        currentPosition = TimeControl2.COMPANION.getInfinite();
        setFinished(true);
    }

    /**
     * Builds a finished model carrying over the given game's players, times, kind, result and
     * analysis data.
     */
    public PositionModel(Game game) {
        this(game.getApp());
        setFinished(true);
        // Stores the result of deepCopy, not the source game's own root.
        setVariationRoot(game.getVariationRoot().deepCopy());
        setStartTime(game.getStartTime2());
        setFinishTime(game.getFinishTime());
        setSideToMove(game.resultKind());
        setWhiteId(game.getWhiteId2());
        setBlackId(game.getBlackId2());
        setWhiteName(game.getWhiteName2());
        setBlackName(game.getBlackName2());
        setWhiteRating(game.getWhiteRating2());
        setBlackRating(game.getBlackRating2());
        setWhiteTitle(game.getWhiteTitle2());
        setBlackTitle(game.getBlackTitle2());
        setWhiteCountry(game.getWhiteCountry2());
        setBlackCountry(game.getBlackCountry2());
        setWhiteFideId(game.getWhiteFideId2());
        setBlackFideId(game.getBlackFideId2());
        setVariant(game.getKind());
        setEventName(game.getEventName2());
        setStartPosition(game.getOpeningName());
        setCurrentPosition(game.getSideToMove());
        setWhiteAnalysisData(game.getWhiteAnalysisData());
        setBlackAnalysisData(game.getBlackAnalysisData());
        setResult(game.getCurrentResult());
        // Called last, so no setter above runs after the flag is cleared.
        clearUndoFlag();
    }

    @Override
    public TimeControl2 getOpeningName() {
        return this.startPosition;
    }

    @Override
    public int getKind() {
        return this.variant;
    }

    @Override
    public boolean isEngineGame() {
        // Never an engine game, whatever game was copied in.
        return false;
    }

    @Override
    public String getGameId() {
        return this.sessionId;
    }

    @Override
    public boolean isSynced() {
        return this.interactive;
    }

    @Override
    public TimeControl2 getSideToMove() {
        return this.currentPosition;
    }

    /**
     * Returns a fixed constant chosen by kind. Draw-both and any kind not listed here share the
     * same constant.
     */
    @Override
    public int getMoveCount() {
        int kind = getKind();
        if (kind == Game.Companion.getKindBlackValue()) {
            return 2131165410;
        }
        if (kind == Game.Companion.getKindWhiteValue()) {
            return 2131165411;
        }
        if (kind == Game.Companion.getKindDrawBothValue()) {
            return 2131165338;
        }
        if (kind == Game.Companion.getKindDrawValue()) {
            return 2131165404;
        }
        if (kind == Game.Companion.getKindDisconnectValue()) {
            return 2131165406;
        }
        if (kind == Game.Companion.getKindFlagValue()) {
            return 2131165405;
        }
        return 2131165338;
    }

    @Override
    public boolean isLive() {
        // Live exactly while not finished.
        return !isFinished2();
    }

    public void setStartPosition(TimeControl2 timeControl2) {
        this.startPosition = timeControl2;
    }

    public void setCurrentPosition(TimeControl2 timeControl2) {
        this.currentPosition = timeControl2;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setVariant(int i) {
        this.variant = i;
    }

    @Override
    public PlayerSide resultKind() {
        return this.sideToMove;
    }

    public void setSideToMove(PlayerSide playerSide) {
        this.sideToMove = playerSide;
    }
}
