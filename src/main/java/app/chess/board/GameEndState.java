/*
 * Lists three end states: normal, checkmate and stalemate.
 */
package app.chess.board;

public enum GameEndState {
    NORMAL,
    CHECKMATE,
    STALEMATE
}
