/*
 * Deferred log message for a puzzle whose moves failed to parse; invoke puts a fixed prefix before
 * the stored exception's text.
 */
package com.dorsatec.acidapechess;

import app.chess.board.PgnParseException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PuzzleParseErrorLog extends Lambda<String> implements Function0<String> {
    final PgnParseException error;

    @Override
    public final String invoke() {
        return "puzzle parse error: " + this.error;
    }

    PuzzleParseErrorLog(PgnParseException error) {
        super(0);
        this.error = error;
    }
}
