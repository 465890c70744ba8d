/*
 * Holds one puzzle's metadata, moves, solution data and timing, and turns it into a playable game.
 * createGame builds a PositionModel whose tree holds only the first stored position, sets the
 * human side to whoever moves in that position, and marks the game unfinished so undo is allowed.
 * Equality and hashing use only the id, so two puzzles with the same id are equal whatever their
 * other fields.
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameResult;
import app.chess.board.Position;
import app.ui.widget.App;

import com.pelnoria.apeapp.core.TreeNode;

import java.util.List;

public final class PuzzleData {
    public List<? extends Position> moves;
    public PlayerCache solutionTree;
    /**
     * -1 marks the difficulty, times and id as unset; getElapsedTime relies on -1 for the two
     * times.
     */
    private int difficulty = -1;
    private long endTime = -1;
    private GameResult game;
    private String fen;
    private String name;
    private long startTime = -1;
    private String title;
    private long id = -1;

    public final Game createGame(App app) {
        PositionModel positionModel = new PositionModel(app);
        // For example, id 42 gives the game id "puzzle-42", and an unset id gives "puzzle--1".
        positionModel.setSessionId("puzzle-" + this.id);
        positionModel.setWhiteName(this.name);
        positionModel.setBlackName(this.fen);
        positionModel.setEventName(this.title);
        // setMoves must have supplied at least one position: a null list or an empty list throws
        // here.
        Position position = (Position) getMoves().get(0);
        // A fresh TreeNode gets the starting position as its only child and becomes the variation
        // root.
        TreeNode treeNode = new TreeNode(null);
        treeNode.addChild(position);
        positionModel.setVariationRoot(treeNode);
        // If White is to move in the start position the human plays WHITE, otherwise BLACK.
        positionModel.setHumanColor(position.isWhiteToMove() ? PlayerSide.WHITE : PlayerSide.BLACK);
        positionModel.setFinished(false);
        return positionModel;
    }


    public final String getFen() {
        return this.fen;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getId() {
        return this.id;
    }

    public final int getDifficulty() {
        return this.difficulty;
    }

    public final GameResult getGame() {
        return this.game;
    }

    public final PlayerCache getSolutionTree() {
        PlayerCache playerCache = this.solutionTree;
        if (playerCache != null) {
            return playerCache;
        }
        return null;
    }

    public final List<Position> getMoves() {
        List<? extends Position> list = this.moves;
        if (list != null) {
            return (List<Position>) list;
        }
        return null;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.id);
    }

    public final int getElapsedTime() {
        // Elapsed time is endTime minus startTime, cast to int, or -1 if either time is unset. For
        // example, start 1000 and end 4500 give 3500.
        return (this.startTime == -1 || this.endTime == -1) ? -1 : (int) (this.endTime - this.startTime);
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasElapsedTime() {
        return getElapsedTime() != -1;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setFen(String str) {
        this.fen = str;
    }

    public final void setEndTime(long j) {
        this.endTime = j;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setId(long j) {
        this.id = j;
    }

    public final void setDifficulty(int i) {
        this.difficulty = i;
    }

    public final void setSolutionTree(PlayerCache playerCache) {
        this.solutionTree = playerCache;
    }

    public final void setMoves(List<? extends Position> list) {
        this.moves = list;
    }

    public final void setGame(GameResult gameResult) {
        this.game = gameResult;
    }

    public final void setStartTime(long j) {
        this.startTime = j;
    }

    public final void setName(String str) {
        this.name = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the PuzzleData class, not merely an instanceof match, before comparing
        // ids.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(obj != null ? obj.getClass() : null, PuzzleData.class)) {
            return false;
        }
        PuzzleData other = (PuzzleData) obj;
        return this.id == other.id;
    }
}
