package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the lines of a "finger" reply into the given user stats.
 */
final class FingerLineHandler extends kotlin.jvm.internal.Lambda implements Function1 {
    final kotlin.jvm.internal.Ref.BooleanRef registered;
    final StringBuilder builder;
    final ChessAccount.UserStats stats;
    final IcsChessSession session;
    final Function1<? super ChessAccount.UserStats, kotlin.Unit> onDone;
    final String registeredLine;

    public final void handleLine(String line) {
        // A null line marks the end of the reply; only when the player was found are the notes
        // saved, and only if some were collected, before requestInfo continues with the stats.
        if (line == null) {
            if (registered.element) {
                if (builder.length() != 0) {
                    stats.setBio(builder.toString());
                }
                session.requestUserInfo(stats, onDone);
            }
            return;
        }
        Matcher matcher = IcsChessSession.getStatisticsPattern().matcher(line);
        if (matcher.matches()) {
            stats.setUsername(matcher.group(1));
            IcsChessSession.SessionParsers parsers = IcsChessSession.Companion;
            // On-for and idle times go through parseClockTime, so idle text that is not a time
            // value is stored as -1.
            stats.setSecondsOnline(IcsChessSession.SessionParsers.access$parseTimeSeconds(parsers, matcher.group(2)));
            stats.setIdleSeconds(IcsChessSession.SessionParsers.access$parseTimeSeconds(parsers, matcher.group(3)));
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(line, registeredLine)) {
            stats.setRegistered(Boolean.FALSE);
            return;
        }
        // Rating rows are tried before the note patterns, so a note line shaped like a rating row
        // is recorded as history instead.
        ChessAccount.HistoryEntry record = IcsChessSession.access$parseRecordFor(session, line);
        if (record != null) {
            stats.getPerfsList().add(record);
            return;
        }
        Pattern pattern = IcsSession.Companion.getMoveLinePattern();
        Matcher matcher2 = pattern.matcher(line);
        if (matcher2.matches()) {
            // Notes are joined with newlines, with no separator before the first one.
            if (builder.length() != 0) {
                builder.append('\n');
            }
            builder.append(matcher2.group(2));
            return;
        }
        // Indented lines continue the previous note
        if (builder.length() != 0 && StringsKt.startsWith(line, "  ", false)) {
            // substring(1) drops one of the two leading spaces, leaving a single space between the
            // joined pieces.
            builder.append(line.substring(1));
            return;
        }
        Matcher matcher3 = IcsChessSession.getNoSuchPlayerPattern().matcher(line);
        if (matcher3.matches()) {
            // Clearing the shared flag keeps the closing null line from calling requestInfo after
            // onDone has already received null.
            registered.element = false;
            onDone.invoke(null);
        }
    }

    @Override
    public Object invoke(Object value) {
        handleLine((String) value);
        return kotlin.Unit.INSTANCE;
    }

    FingerLineHandler(kotlin.jvm.internal.Ref.BooleanRef registered, StringBuilder builder, ChessAccount.UserStats stats, IcsChessSession session,
                      Function1<? super ChessAccount.UserStats, kotlin.Unit> onDone, String registeredLine) {
        super(1);
        this.registered = registered;
        this.builder = builder;
        this.stats = stats;
        this.session = session;
        this.onDone = onDone;
        this.registeredLine = registeredLine;
    }
}
