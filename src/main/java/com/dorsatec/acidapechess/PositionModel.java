/*
 * A Game subtype that keeps its own time controls, session id, variant and human side in fields
 * behind overridden getters, and starts out finished. The Game-copy constructor builds a
 * standalone copy: it deep-copies the variation tree and moves players, ratings, time controls,
 * analysis data and result over through setters. getCanUnget is the negation of isFinished, so a
 * new or copied model refuses undo until setFinished(false) is called, as PuzzleData.createGame
 * does.
 */
package com.dorsatec.acidapechess;

import app.chess.board.TimeControl2;

import com.pelnoria.apeapp.core.BaseComponent;

import java.util.UUID;

public final class PositionModel extends Game {
    private PlayerSide humanColor = PlayerSide.NONE;
    private TimeControl2 whiteTimeControl;
    private TimeControl2 blackTimeControl;
    /**
     * Each instance gets a fresh random UUID string as its game id until setSessionId replaces it.
     */
    private String sessionId = UUID.randomUUID().toString();
    private int variant = Game.Companion.getDefaultKindValue();

    public PositionModel(BaseComponent app) {
        super(app);
        // Both clocks start as the infinite time control; the copy constructor then overwrites
        // them with the source game's.
        whiteTimeControl = TimeControl2.getInfinite();
        blackTimeControl = TimeControl2.getInfinite();
        setFinished(true);
    }

    public PositionModel(Game game) {
        this(game.getApp());
        setFinished(true);
        // The variation tree is taken through deepCopy rather than shared by reference with the
        // source game.
        setVariationRoot(game.getVariationRoot().deepCopy());
        setStartTime(game.getStartTime());
        setFinishTime(game.getFinishTime());
        setHumanColor(game.humanColor());
        setWhiteId(game.getWhiteId());
        setBlackId(game.getBlackId());
        setWhiteName(game.getWhiteName());
        setBlackName(game.getBlackName());
        setWhiteRating(game.getWhiteRating());
        setBlackRating(game.getBlackRating());
        setWhiteTitle(game.getWhiteTitle());
        setBlackTitle(game.getBlackTitle());
        setWhiteCountry(game.getWhiteCountry());
        setBlackCountry(game.getBlackCountry());
        setWhiteFideId(game.getWhiteFideId());
        setBlackFideId(game.getBlackFideId());
        setVariant(game.getKind());
        setEventName(game.getEventName());
        setWhiteTimeControl(game.getWhiteTimeControl());
        setBlackTimeControl(game.getBlackTimeControl());
        setWhiteAnalysisData(game.getWhiteAnalysisData());
        setBlackAnalysisData(game.getBlackAnalysisData());
        setResult(game.getResult());
        clearUndoFlag();
    }

    @Override
    public TimeControl2 getWhiteTimeControl() {
        return this.whiteTimeControl;
    }

    @Override
    public int getKind() {
        return this.variant;
    }

    @Override
    public String getGameId() {
        return this.sessionId;
    }

    @Override
    public TimeControl2 getBlackTimeControl() {
        return this.blackTimeControl;
    }

    @Override
    public int getOptionsBackgroundResourceId() {
        // Maps the variant to a background drawable by comparing it with the Game kind constants
        // in order. The first match wins, and a kind that matches none gets the same id as the
        // two-player kind.
        int kind = getKind();
        if (kind == Game.Companion.getEngineGameKind()) {
            return 2131165410;
        }
        if (kind == Game.Companion.getKindWhiteValue()) {
            return 2131165411;
        }
        if (kind == Game.Companion.getTwoPlayerKind()) {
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
    public boolean getCanUnget() {
        return !isFinished();
    }

    public void setWhiteTimeControl(TimeControl2 timeControl2) {
        this.whiteTimeControl = timeControl2;
    }

    public void setBlackTimeControl(TimeControl2 timeControl2) {
        this.blackTimeControl = timeControl2;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setVariant(int i) {
        this.variant = i;
    }

    @Override
    public PlayerSide humanColor() {
        return this.humanColor;
    }

    public void setHumanColor(PlayerSide playerSide) {
        this.humanColor = playerSide;
    }
}
