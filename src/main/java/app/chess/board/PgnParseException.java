/*
 * A checked exception for malformed PGN text. The position form prefixes the message, as in
 * "game.pgn:3: unterminated comment".
 */
package app.chess.board;

/**
 * PGN has invalid text structure
 */
public final class PgnParseException extends Exception {

    public PgnParseException(String message) {
        super(message);
    }

    public PgnParseException(PgnLexer.TextPosition position, String message) {
        super(position.getSourceName() + ':' + position.getLine() + ": " + message);
    }
}
