/*
 * Builds, when invoked, a log line for a move that is skipped because it is already known. The
 * line starts with the connection's log tag and names the move's UCI text and its ply.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.MoveMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IgnoredMoveLogMessage extends Lambda<String> implements Function0<String> {
    final int ply;
    final MoveMessage message;
    final LichessGameConnection tag;

    @Override
    public final String invoke() {
        String prefix = this.tag.getLogTag();
        // For example, move e2e4 at ply 12 gives "ignoring already known move e2e4 (ply 12)" after
        // the tag and a space.
        String text = "ignoring already known move " + this.message.getData().getUci() + " (ply " + this.ply + ")";
        return prefix + " " + text;
    }

    public IgnoredMoveLogMessage(LichessGameConnection tag, int ply, LichessGameConnection connection,
            MoveMessage message) {
        super(0);
        this.ply = ply;
        this.message = message;
        this.tag = tag;
    }
}
