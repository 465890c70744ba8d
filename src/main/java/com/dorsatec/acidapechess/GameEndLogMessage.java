/*
 * Builds, when invoked, the log line for a game end: the connection's log tag, a space, then
 * "onEnd(): result=" and the string form of the result.
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameResult;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameEndLogMessage extends Lambda<String> implements Function0<String> {
    final LichessGameConnection tag;
    final GameResult result;

    @Override
    public final String invoke() {
        String prefix = this.tag.getLogTag();
        // A null result becomes the text "null" here rather than causing an exception.
        String text = "onEnd(): result=" + String.valueOf(this.result);
        return prefix + " " + text;
    }

    public GameEndLogMessage(LichessGameConnection tag, GameResult result) {
        super(0);
        this.tag = tag;
        this.result = result;
    }
}
