/*
 * Runs a line-based chess server session: it opens a socket in the background, passes every
 * received line to handleLine, and turns the lines that match its regular expressions into
 * event-bus posts or changes to session state. Outgoing commands go through one queue,
 * commandQueue, so each command is written only after the one before it has finished. writeLine
 * finishes at once, while sendAndAwait and sendAndFilter finish only when their response ends. A
 * game starts in steps: a "Creating:" line fills pendingGame, the "{Game N ...} Creating" line (or
 * the subclass's parseGameCreation) files the game in gamesById, and the first style-12 board line
 * for that id starts it. Examining a finished game collects board lines into examinedGame.
 * Subclasses supply the server-specific socket, parsing and commands through the abstract methods.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.net.socket.SocketConnection;
import app.ui.widget.App;
import app.chess.board.ArrayPosition;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.Move;
import app.chess.board.Piece;
import app.chess.board.Position;
import app.chess.board.Side;
import app.chess.board.Termination;
import app.chess.board.TimeControl;
import app.chess.board.TimeControl2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class IcsSession extends AbstractChessAccount {
    /**
     * Property reference used as the key when readValue and writeValue go through the
     * incomingChallenges delegate; index 0 is its only entry.
     */
    static final KProperty<?>[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(IcsSession.class, "incomingChallenges",
                    "getIncomingChallenges()Ljava/util/List;", 0))
    };

    /**
     * Holds the pattern accessors and the separator check that code outside this class can use.
     */
    public static final Companion Companion = new Companion();

    /**
     * Sent right after each sendAndAwait command. When the subclass's isBlockedTell recognises it
     * coming back, the response to that command is over.
     */
    private static final String END_OF_RESPONSE = "end-of-response";

    /**
     * The size cap applied to recentShouts. Once the list holds this many entries, the oldest is
     * dropped before a new one is added.
     */
    private static final int MAX_GAME_HISTORY = 200;
    /**
     * The size cap applied to the transcript kept by recordTranscript. The same drop-oldest rule
     * applies.
     */
    private static final int MAX_MOVE_HISTORY = 200;

    /**
     * Optional prompt prefix, a name, a channel number in parentheses, then the text. Group 2 is
     * the name, group 3 the number and group 4 the text. For example, "bob(7): hi" gives bob, 7
     * and "hi".
     */
    private static final Pattern SHOUT_PATTERN = Pattern.compile("(fics% |aics% )?([^ ]+)\\(([0-9]+)\\): (.*)");
    /**
     * Group 1 is the sender, which stops at a space or "(". Group 2 holds optional parenthesised
     * tags, and group 3 is the message.
     */
    private static final Pattern TELL_PATTERN = Pattern.compile("([^ (]+)(\\(.*\\))? tells you: (.*)");
    /**
     * Like TELL_PATTERN, but it also allows a bracketed number after the tags, so the message
     * moves to group 4.
     */
    private static final Pattern SAY_PATTERN = Pattern.compile("([^ (\\[]+)(\\(.*\\))?(\\[[0-9]+\\])? says: (.*)");
    /**
     * Groups: 2 and 3 are the first name and rating, 4 is an optional bracketed colour, 5 and 6
     * are the second name and rating, 7 is the game-type text, 8 is the minutes and 9 is the
     * increment. handleLine reads them in that order.
     */
    private static final Pattern CREATING_PATTERN = Pattern.compile("(fics% |aics% )?Creating: ([^ ]+) \\( *([^ ]+)\\)( \\[[^ ]+\\])? ([^ ]+) \\( *([^ ]+)\\) (.*) ([0-9]+) ([0-9]+)\\.?");
    /**
     * Group 1 is the game number and groups 2 and 3 are the white and black names. The names are
     * later checked against the pending "Creating:" data.
     */
    private static final Pattern GAME_START_PATTERN = Pattern.compile("\\{Game ([0-9]+) \\(([^ ]+) vs\\. ([^ ]+)\\) Creating .*\\}.*");
    /**
     * Group 2 is the game number, group 3 is the reason inside the braces, and group 4 is the
     * score text after them. parseGameEnd reads all three.
     */
    private static final Pattern GAME_END_PATTERN = Pattern.compile("(fics% |aics% )?\\{Game ([0-9]+) \\([^ ]+ vs\\. [^ ]+\\) (.*)\\} (.*)");
    /**
     * Group 1 is the game number of a relayed game the tournament director declared drawn.
     */
    private static final Pattern DRAW_KIBITZ_PATTERN = Pattern.compile("relay\\(\\*\\)\\(TD\\)\\(----\\)\\[([0-9]+)\\] kibitzes: The game is officially a draw\\..*");
    /**
     * Group 1 is the relayed game number and group 2 is the name of the player who resigned.
     */
    private static final Pattern RESIGN_KIBITZ_PATTERN = Pattern.compile("relay\\(\\*\\)\\(TD\\)\\(----\\)\\[([0-9]+)\\] kibitzes: ([^ ]+) has resigned the game\\..*");
    /**
     * Groups 1 to 8 are challenger, rating, optional colour, opponent, opponent rating, variant,
     * minutes and increment. Group 9 is the optional "Loaded from wild/" clause and group 10 its
     * subtype. buildGameInfoFromMatch reads them in this order starting at 1.
     */
    private static final Pattern CHALLENGE_PATTERN = Pattern.compile("Challenge: ([^ ]+) \\( *([^ ]+)\\)( \\[[^ ]+\\])? ([^ ]+) \\( *([^ ]+)\\) (.+) ([0-9]+) ([0-9]+)( Loaded from wild/(.+?))?\\.?");
    /**
     * Same layout as CHALLENGE_PATTERN, shifted by one: group 1 is the offer number, so
     * buildGameInfoFromMatch is called with a start index of 2.
     */
    private static final Pattern CHALLENGE_OFFER_PATTERN = Pattern.compile(" *([0-9]+): .* is offering a challenge: ([^ ]+) \\( *([^ ]+)\\)( \\[[^ ]+\\])? ([^ ]+) \\( *([^ ]+)\\) (.+) ([0-9]+) ([0-9]+)( Loaded from wild/(.+?))?\\.?");
    /**
     * When this matches, handleLine re-fetches the whole pending list rather than removing a
     * single entry.
     */
    private static final Pattern CHALLENGE_REMOVED_PATTERN = Pattern.compile("Challenge from .* removed\\.");
    private static final Pattern TAKEBACK_DECLINED_PATTERN = Pattern.compile("[^ ]+ declines the takeback request\\.");
    private static final Pattern DRAW_SENT_PATTERN = Pattern.compile("(fics% )?Draw request sent\\.|(aics% )?Sending draw offer\\.");
    private static final Pattern DRAW_OFFER_PATTERN = Pattern.compile("([^ ]+|Your opponent) offers you a draw\\.");
    private static final Pattern DRAW_DECLINED_PATTERN = Pattern.compile("[^ ]+ declines the draw request\\.|Opponent declines your draw offer\\.");
    /**
     * Group 1 is the player who declined. Either of the two wordings matches.
     */
    private static final Pattern MATCH_DECLINED_PATTERN = Pattern.compile("([^ ]+) (declines the match offer\\.|has declined your proposal for a match\\.)");
    private static final Pattern GAMES_DISPLAYED_PATTERN = Pattern.compile(" *[0-9]+ games displayed.*");
    private static final Pattern GAMES_LIST_PATTERN = Pattern.compile(":There are [0-9]+ games in the (.*)");
    private static final Pattern GAMES_ROW_PATTERN = Pattern.compile(":([0-9]+) +([^ ]+) +([^ ]+) +([^ ]+) +(.*)");
    /**
     * Matches a whole value of four plus signs, four dashes or only digits. It is reached through
     * Companion.matchesSeparator.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("\\+\\+\\+\\+|----|[0-9]+");
    /**
     * Groups 1 and 2 are an optional one-character hour prefix, group 3 is minutes, and group 4 is
     * an optional second field with its own hour prefix (5 and 6) and number (7). The value ends
     * with "|".
     */
    private static final Pattern CLOCK_PATTERN = Pattern.compile(" *(([0-9+]):)?([0-9]+) +((([0-9+]):)?([0-9]+) +)?\\| *");
    private static final Pattern PLAYERS_DISPLAYED_PATTERN = Pattern.compile(" *\\| +[0-9]+ Players [dD]isplayed .*");
    /**
     * One numbered move-list row. Group 1 is white's move with minutes and seconds in groups 2 and
     * 3. Group 4 is an optional black half, with its move in 5 and its time in 6 and 7. For
     * example, "1. e4 (0:00) e5 (0:02)".
     */
    private static final Pattern MOVE_LIST_PATTERN = Pattern.compile(" *[0-9]+\\. +([^ ]+) +\\(([0-9]+):([0-9]+)\\)( +([^ ]+) +\\(([0-9]+):([0-9]+)\\))? *");
    /**
     * Group 1 is the number of seconds the opponent added. handleLine passes it on as an int.
     */
    private static final Pattern ADDED_SECONDS_PATTERN = Pattern.compile("Your opponent has added ([0-9]+) seconds to your clock\\.");
    /**
     * Group 2 is the quoted player name. The same group index is used in
     * UNREGISTERED_TELL_PATTERN.
     */
    private static final Pattern CENSORED_PATTERN = Pattern.compile("(fics% |aics% )?Player \"([^\"]+)\" is censoring you\\.");
    private static final Pattern UNREGISTERED_TELL_PATTERN = Pattern.compile("(fics% |aics% )?Player \"([^\"]+)\" isn't listening to unregistered user's tells\\.");
    /**
     * Group 2 is the name. handleLine compares it with the pending match opponent before deciding
     * which event to post.
     */
    private static final Pattern NOT_LOGGED_IN_PATTERN = Pattern.compile("(fics% |aics% )?([^ ]+) is not logged in\\.");
    private static final Pattern UNKNOWN_RECIPIENT_PATTERN = Pattern.compile("(fics% |aics% )?I don't know who to say that to\\.");
    /**
     * Group 1 is the sender, matched lazily so it stops at the first ": ". Group 2 is the rest of
     * the line.
     */
    private static final Pattern ANNOUNCEMENT_PATTERN = Pattern.compile(" *\\*\\*ANNOUNCEMENT\\*\\* from (.+?): (.+)");
    /**
     * Only group 1, the game number, is read. The rest just has to look like a result line so that
     * the examine filter knows the listing has finished.
     */
    private static final Pattern GAME_RESULT_PATTERN = Pattern.compile("Game ([0-9]+): ((Black|White|Game drawn) .+|.+ (1-0|0-1|1/2-1/2))");
    private static final Pattern MOVE_LINE_PATTERN = Pattern.compile(" *([0-9]+): (.*)");
    /**
     * Group 2 holds the game number, but handleLine only posts a fixed message.
     */
    private static final Pattern PRIVATE_GAME_PATTERN = Pattern.compile("(fics% |aics% )?Sorry, game ([0-9]+) is a private game\\.");

    /**
     * Set in the connect result callback and cleared on close or disconnect. While it is null,
     * writeLineNow, pushLineHandler and removeLineHandler do nothing.
     */
    private SocketConnection connection;
    /**
     * Stored by offerMatch and cleared by onGameStarted, or when the opponent turns out to be
     * offline. matchesPendingMatch reads it.
     */
    private ChessAccount.GameSettings2 pendingMatch;
    /**
     * Non-null only between a "Creating:" line and the start line it pairs with. While it is set,
     * handleLine checks every line against GAME_START_PATTERN first.
     */
    private GameCreation pendingGame;
    /**
     * Non-null while an examine request runs. Board lines for its game id go to onExaminePosition
     * instead of the game-start logic.
     */
    private ExamineState examinedGame;
    /**
     * Each of these flags lets one matching tell be swallowed once per session. After a flag is
     * set, the same tell is posted like any other.
     */
    private boolean robotAdminSeen;
    private boolean adminBotSeen;
    /**
     * The opponent of the last game this user started playing. tell() uses "say" for this name,
     * and the unknown-recipient reply is reported against it.
     */
    private String lastOpponent;
    /**
     * The head entry is the command now running. It stays in the list until advanceQueue removes
     * it, so a new entry starts at once only when it is the sole entry.
     */
    private final List<Function0<Unit>> commandQueue = new ArrayList<>();
    /**
     * Starts as an empty list. It is bound to the event bus with a factory that builds a
     * ChallengesChangedEvent for the account.
     */
    private final ObservableProperty incomingChallenges;
    /**
     * Appended by pushAnnouncement. getGameEntries returns this list object itself.
     */
    private final ArrayList<ChessAccount.GameEntry> announcements = new ArrayList<>();
    private final ArrayList<ChessAccount.RatedEntry> recentShouts = new ArrayList<>();
    /**
     * Holds both received lines (INPUT) and written lines (OUTPUT_USER or OUTPUT_AAC), capped by
     * recordTranscript.
     */
    private final List<ChessAccount.ConsoleLogLine> transcript = new ArrayList<>();
    /**
     * Games announced by the server that are waiting for their first board line. The entry is
     * removed when that line arrives, so only the first board line starts the game.
     */
    private final HashMap<String, ChessAccount.GameSummary> gamesById = new HashMap<>();
    /**
     * A local copy kept in step by censor and uncensor. isCensored consults only this set.
     */
    private final HashSet<String> censoredPlayers = new HashSet<>();

    protected IcsSession(final ChessAccount account, ChessAccountSettings settings) {
        super(account, settings);
        // The factory runs with the account passed to this constructor, so every
        // challenges-changed event names that account.
        incomingChallenges = getEventBus().bind(CollectionsKt.emptyList(), new Function0<Object>() {
            @Override
            public Object invoke() {
                return new ChessAccount.ChallengesChangedEvent(account);
            }
        });
    }

    /**
     * Carries the nonzero code from the subclass's parseEventCode. A code of 0 never reaches here.
     */
    private void postStyleEvent(int style) {
        getEventBus().post(new ChessAccount.IntEvent(style));
    }

    private void postUnregisteredTell(String name) {
        getEventBus().post(new ChessAccount.UnregisteredTellEvent(name));
    }

    private void postCensored(String name) {
        getEventBus().post(new ChessAccount.CensoringYouEvent(name));
    }

    private void postNotLoggedIn(String name) {
        getEventBus().post(new ChessAccount.NotLoggedInEvent(name));
    }

    /**
     * Returns null when the line is not an announcement. Otherwise it returns an entry stamped
     * with the current time.
     */
    private ChessAccount.GameEntry parseAnnouncement(String line) {
        final Matcher matcher = ANNOUNCEMENT_PATTERN.matcher(line);
        ActionItem action = null;
        if (matcher.matches()) {
            final String messageSender = matcher.group(1);
            final String message = matcher.group(2);
            // removeSuffix returns the message unchanged when the relay help suffix is absent, so
            // the inequality check tells whether it was there. Only then does the entry get an
            // action that opens the relay help.
            String trimmed = StringsKt.removeSuffix(message, " To find more about Relay type \"tell relay help\"");
            if (!Intrinsics.areEqual(message, trimmed)) {
                action = new ActionItem(R.drawable.hide_right, AppAccessorsKt.getStringById(R.string.javalabel_relay_help),
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(IcsSession.this).showRelayHelp();
                                return Unit.INSTANCE;
                            }
                        });
            } else {
                trimmed = message;
            }
            return new ChessAccount.GameEntry(getAccount(), new Date(), messageSender, trimmed, action);
        }
        return null;
    }

    /**
     * Returns false without side effects when the line is not a shout, so handleLine can try the
     * next pattern.
     */
    private boolean handleShout(String line) {
        final Matcher matcher = SHOUT_PATTERN.matcher(line);
        if (matcher.matches()) {
            final ChessAccount.RatedEntry entry = new ChessAccount.RatedEntry(new Date(), matcher.group(2), matcher.group(4),
                    Integer.parseInt(matcher.group(3)));
            // Because the oldest entry is removed before adding, the list never grows past
            // MAX_GAME_HISTORY. At 200 entries, entry 0 goes and the new one becomes entry 199.
            if (recentShouts.size() == MAX_GAME_HISTORY) {
                recentShouts.remove(0);
            }
            recentShouts.add(entry);
            getEventBus().post(new ChessAccount.RatedEntryEvent(entry));
            return true;
        }
        return false;
    }

    /**
     * Returns null when the line is not a game-end line. The event it builds is posted by
     * handleLine through postGameResult.
     */
    private ChessAccount.GameResultEvent parseGameEnd(String line) {
        final Matcher matcher = GAME_END_PATTERN.matcher(line);
        if (!matcher.matches()) {
            return null;
        }
        final String gameId = matcher.group(2);
        final String reason = matcher.group(3);
        final String score = matcher.group(4);
        // Score text that parseOrNull cannot read is recorded as UNFINISHED instead of failing.
        final GameOutcome parsed = GameOutcome.COMPANION.parseOrNull(score);
        final GameOutcome outcome = parsed == null ? GameOutcome.UNFINISHED : parsed;
        // The checks run in order and the first that holds decides: "Game aborted " prefix, then "
        // resigns", then " forfeits on time", then both time-out and no-mating-material phrases,
        // then two exact insufficient-material sentences, then two disconnection suffixes, then "
        // checkmated", and UNKNOWN otherwise. For example, "{Game 12 (a vs. b) b resigns} 1-0"
        // gives id 12 with RESIGN.
        final Termination termination = StringsKt.startsWith(reason, "Game aborted ", false) ? Termination.ABORT
                : StringsKt.endsWith(reason, " resigns", false) ? Termination.RESIGN
                : StringsKt.endsWith(reason, " forfeits on time", false) ? Termination.FLAG
                : StringsKt.contains(reason, "ran out of time", false) && StringsKt.contains(reason, "has no material to mate", false)
                ? Termination.FLAG_DRAW
                : !Intrinsics.areEqual(reason, "Neither player has mating material")
                && !Intrinsics.areEqual(reason, "Game drawn because neither player has mating material")
                ? !StringsKt.endsWith(reason, " forfeits by disconnection", false)
                && !StringsKt.endsWith(reason, " disconnected and forfeits", false)
                ? StringsKt.endsWith(reason, " checkmated", false) ? Termination.CHECKMATE : Termination.UNKNOWN : Termination.DISCONNECT
                : Termination.INSUFFICIENT_MATING_MATERIAL;
        return new ChessAccount.GameResultEvent(gameId, new GameResult(outcome, termination), null, null);
    }

    /**
     * Keeps at most MAX_MOVE_HISTORY lines by dropping index 0 first. Outgoing lines come through
     * writeLineNow and incoming ones through handleLine.
     */
    private void recordTranscript(ChessAccount.ConsoleLogLine line) {
        if (transcript.size() == MAX_MOVE_HISTORY) {
            transcript.remove(0);
        }
        transcript.add(line);
    }

    // Appends a move read from a "moves" listing; the clock value excludes the increment after the first move.
    private boolean appendMove(final ChessAccount.GameSummary game, final String moveText, int minutes, int seconds) {
        // A listed "(1:05)" becomes 65000 ms. Both values come from the digit-only groups of
        // MOVE_LIST_PATTERN.
        int timeMillis = minutes * 60000 + seconds * 1000;
        final Position last = CollectionsKt.last(game.getPositions());
        // During full move 1 no increment is subtracted for either side. With a 2 s increment, a
        // "(0:07)" on move 5 takes 5000 ms off the mover's clock.
        if (last.getFullMoveNumber() > 1) {
            timeMillis -= game.getIncrementSeconds() * 1000;
        }
        // The move is parsed against the last stored position, so moves must arrive in order. A
        // null result makes the caller stop reading the listing.
        final Move move = Move.factory.parseOrNull(moveText, last);
        if (move == null) {
            Log2.INSTANCE.warn(new Function0<String>() {
                @Override
                public String invoke() {
                    return "illegal move " + moveText + ", ignoring game " + game.getGameId();
                }
            });
            return false;
        }
        // copy() gives a mutable ArrayPosition, so the clock of the side that moved can be set on
        // it before it is stored.
        final ArrayPosition next = last.withMove(move, false).copy();
        // The listed time is what the side that just moved spent; its clock goes down by that less
        // the increment.
        if (last.isWhiteToMove()) {
            next.setWhiteClock(last.getWhiteClock() - timeMillis);
        } else {
            next.setBlackClock(last.getBlackClock() - timeMillis);
        }
        game.getPositions().add(next);
        return true;
    }

    /**
     * Turns the server's placeholder ratings "----" and "unreg" into null. Any other text is kept
     * as it is.
     */
    private String nullIfUnregistered(String value) {
        return Intrinsics.areEqual(value, "----") || Intrinsics.areEqual(value, "unreg") ? null : value;
    }

    // Clears every note slot, then resets them from the last one down.
    private void clearNotes() {
        // defaultLimit() is the slot count. Each command goes through writeLine, so all of them
        // reach the server before any "set" line that setNotes queues afterwards.
        final int count = ChessAccount.Companion.defaultLimit();
        for (int index = 1; index <= count; index++) {
            writeLine("set " + index + " -", false, false);
        }
        for (int index = ChessAccount.Companion.defaultLimit(); index > 0; index--) {
            writeLine("set " + index, false, false);
        }
    }

    /**
     * Reads consecutive groups starting at index. Each startIndex++ consumes one group, so the
     * read order must match the group order of CHALLENGE_PATTERN (start 1) and
     * CHALLENGE_OFFER_PATTERN (start 2).
     */
    private ChessAccount.ChallengeInfo buildGameInfoFromMatch(String challengeId, Matcher matcher, final int index) {
        final ChessAccount.ChallengeInfo game = new ChessAccount.ChallengeInfo(getAccount(), challengeId);
        int startIndex = index;
        game.setChallengerName(matcher.group(startIndex++));
        game.setRatingText(nullIfUnregistered(matcher.group(startIndex++)));
        // The colour group keeps its leading space and brackets. Any value other than " [white]"
        // or " [black]", including null, leaves the side unset.
        final String color = matcher.group(startIndex++);
        game.setSide(
                Intrinsics.areEqual(color, " [white]")
                        ? Side.WHITE
                        : Intrinsics.areEqual(color, " [black]")
                        ? Side.BLACK
                        : null);
        game.setOpponentName(matcher.group(startIndex++));
        game.setDestUserRating(nullIfUnregistered(matcher.group(startIndex++)));

        game.setVariant(matcher.group(startIndex++));
        // The server gives whole minutes, so "5" becomes 300 seconds.
        game.setBaseSeconds(Integer.parseInt(matcher.group(startIndex++)) * 60);
        game.setIncrement(Integer.parseInt(matcher.group(startIndex++)));
        // Only 0 minutes with 0 increment counts as untimed.
        game.setTimeMode(game.getBaseSeconds() == 0 && game.getIncrement() == 0
                ? ChessAccount.TimeMode.UNTIMED : ChessAccount.TimeMode.CLOCK);

        // When the "Loaded from" clause is present, the next group is its subtype. "fr" turns
        // every "wild" in the variant into "Chess960"; any other subtype, such as "5", turns it
        // into "wild/5".
        if (matcher.group(startIndex++) != null) {
            final String variant = matcher.group(startIndex++);
            final String type = Intrinsics.areEqual(variant, "fr")
                    ? "Chess960"
                    : "wild/" + variant;
            game.setVariant(StringsKt.replace(game.getVariant(), "wild", type, false));
        }

        // Runs whether or not a subtype was read, so a variant already written as "wild(22)
        // Chess960" collapses to "Chess960".
        game.setVariant(StringsKt.replace(game.getVariant(), "wild(22) Chess960", "Chess960", false));

        return game;
    }

    // Parses a style 12 board line: rows in fields 1-8, side to move in 9, castling in 11-14,
    // half-move clock in 15, game number in 16, remaining times in 24-25 and move number in 26.
    private ChessAccount.MessageEvent parseStyle12Line(String line) {
        if (!StringsKt.startsWith(line, "<12>", false)) {
            return null;
        }
        // Splitting on single spaces keeps empty fields, so field positions stay fixed. At least
        // 27 fields are required because index 26 is read.
        final List<String> parts = StringsKt.split(line, new String[]{" "}, false, 0);
        if (parts.size() <= 26) {
            return null;
        }

        final String gameId = parts.get(16);
        final String sideToMove = parts.get(9);

        int mask = 0;
        // Each castling flag counts only when its field is exactly "1", and each one adds its own
        // bit to mask.
        if (Intrinsics.areEqual(parts.get(11), "1")) {
            mask |= Position.Companion.whiteKingsideRight();
        }
        if (Intrinsics.areEqual(parts.get(12), "1")) {
            mask |= Position.Companion.whiteQueensideRight();
        }
        if (Intrinsics.areEqual(parts.get(13), "1")) {
            mask |= Position.Companion.blackKingsideRight();
        }
        if (Intrinsics.areEqual(parts.get(14), "1")) {
            mask |= Position.Companion.blackQueensideRight();
        }

        // parseInt throws on a non-numeric field. The caller only guarantees that the line starts
        // with "<12>" and is long enough.
        final int halfMoveClock = Integer.parseInt(parts.get(15));
        final int fullMoveNumber = Integer.parseInt(parts.get(26));

        ArrayPosition board = new ArrayPosition();
        board.setFullMoveNumber(fullMoveNumber);
        board.setCastlingRights(mask);
        board.setWhiteToMove(Intrinsics.areEqual(sideToMove, "W"));
        board.setHalfMoveClock(halfMoveClock);
        // The line gives the remaining time in seconds, and the position stores milliseconds.
        board.setWhiteClock(Integer.parseInt(parts.get(24)) * 1000);
        board.setBlackClock(Integer.parseInt(parts.get(25)) * 1000);

        // Row 0 is filled from field 8 and row 7 from field 1, so the first rank listed on the
        // line ends up in the highest row index.
        for (int index = 0; index < 8; index++) {
            setBoardRow(board, index, parts.get(8 - index));
        }

        return new ChessAccount.MessageEvent(gameId, board);
    }

    // Fetches the move list of an observed game and starts it once the listing ends.
    private void requestMoves(final ChessAccount.GameSummary game, final Position position) {
        // The last board line seen for this game while the move list is being read. Board lines
        // for other games are ignored here.
        final Ref.ObjectRef<Position> latest = new Ref.ObjectRef<>();
        // Always returns true, so it stays subscribed until one of the removeLineHandler calls
        // below takes it off.
        final Function1<String, Boolean> positionHandler = new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                final ChessAccount.MessageEvent update = parseStyle12Line(line);
                if (update != null) {
                    if (Intrinsics.areEqual(update.getGameId(), game.getGameId())) {
                        latest.element = update.getPosition();
                    }
                }
                return Boolean.TRUE;
            }
        };
        pushLineHandler(positionHandler);
        sendAndFilter("moves " + game.getGameId(), new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                // The subclass gets the first look at each line. When handleMovesLine returns
                // true, the line is skipped and the filter keeps going.
                if (!handleMovesLine(line, game)) {
                    // Every line before the "still in progress" or "game in progress" marker is
                    // either a move row or ignored. Reaching the marker ends the listing.
                    if (!StringsKt.contains(line, "{Still in progress}", false)
                            && !StringsKt.contains(line, "{Game in progress}", false)) {
                        final Matcher matcher = MOVE_LIST_PATTERN.matcher(line);
                        if (matcher.matches()) {
                            // The first move row seeds the standard start position, with both
                            // clocks set to the game's base time.
                            if (game.getPositions().isEmpty()) {
                                final ArrayPosition start = Position.Companion.startPosition().copy();
                                start.setWhiteClock(game.getTimeSeconds() * 1000);
                                start.setBlackClock(game.getTimeSeconds() * 1000);
                                game.getPositions().add(start);
                            }
                            // An unreadable move gives up on the game: the board handler is
                            // removed and returning false ends the filter without starting the
                            // game.
                            if (!appendMove(game, matcher.group(1), Integer.parseInt(matcher.group(2)),
                                    Integer.parseInt(matcher.group(3)))) {
                                removeLineHandler(positionHandler);
                                return Boolean.FALSE;
                            }
                            if (matcher.group(4) != null && !appendMove(game, matcher.group(5),
                                    Integer.parseInt(matcher.group(6)), Integer.parseInt(matcher.group(7)))) {
                                removeLineHandler(positionHandler);
                                return Boolean.FALSE;
                            }
                        }
                        return Boolean.TRUE;
                    }
                    // Prefers the last board line received during the listing and falls back to
                    // the board line that triggered this request.
                    Position newLast = latest.element;
                    if (newLast == null) {
                        newLast = position;
                    }
                    if (game.getPositions().isEmpty()) {
                        game.getPositions().add(newLast);
                    } else {
                        final Position last = CollectionsKt.last(game.getPositions());
                        // When the rebuilt position equals the server's board, the server's copy
                        // replaces the last entry and brings its clocks along. On a mismatch, the
                        // rebuilt list is kept.
                        if (last.equalsPosition(newLast)) {
                            game.getPositions().set(CollectionsKt.getLastIndex(game.getPositions()), newLast);
                        } else {
                            final Position mismatched = newLast;
                            Log2.INSTANCE.warn(new Function0<String>() {
                                @Override
                                public String invoke() {
                                    return "observe position mismatch, ignoring newLastPosition (last: " + String.valueOf(last)
                                            + "; newLastPosition: " + String.valueOf(mismatched) + ")";
                                }
                            });
                        }
                    }
                    removeLineHandler(positionHandler);
                    // The game starts only here, after the listing is complete. Returning false
                    // ends the filter and advances the queue.
                    onGameStarted(game);
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
        });
    }

    /**
     * Returns null unless the line is the relay draw notice. It carries only the game id and a
     * DRAW result.
     */
    private ChessAccount.GameResultEvent parseDrawAgreed(String line) {
        final Matcher matcher = DRAW_KIBITZ_PATTERN.matcher(line);
        if (matcher.matches()) {
            return new ChessAccount.GameResultEvent(matcher.group(1), new GameResult(GameOutcome.DRAW, Termination.DRAW), null, null);
        }
        return null;
    }

    /**
     * Returns null unless the line is the relay resignation notice. It pairs the game id with the
     * name of the player who resigned.
     */
    private ChessAccount.AccountNameEvent parseResignation(String line) {
        final Matcher matcher = RESIGN_KIBITZ_PATTERN.matcher(line);
        if (matcher.matches()) {
            return new ChessAccount.AccountNameEvent(matcher.group(1), new ChessAccount.AccountName(matcher.group(2)));
        }
        return null;
    }

    /**
     * Runs the head without removing it. Removal belongs to advanceQueue, after the command has
     * finished.
     */
    private void runNextCommand() {
        final Function0<Unit> function = CollectionsKt.firstOrNull(commandQueue);
        if (function != null) {
            function.invoke();
        }
    }

    /**
     * A row string that is not exactly 8 characters is ignored, which leaves that row as the new
     * ArrayPosition had it. Character 0 goes to column 0.
     */
    private void setBoardRow(ArrayPosition position, int row, String value) {
        if (value.length() != 8) {
            return;
        }
        for (int index = 0; index < 8; index++) {
            final char symbol = value.charAt(index);
            position.setPieceAt(index, row, Piece.lookup.fromChar(symbol));
        }
    }

    /**
     * Posts the sender from group 1 and the text from group 4. Unlike handleTell, nothing is
     * swallowed.
     */
    private boolean handleSay(String line) {
        final Matcher matcher = SAY_PATTERN.matcher(line);
        if (matcher.matches()) {
            final ChessAccount.EventEntry event = new ChessAccount.EventEntry(new Date(), matcher.group(1), matcher.group(4));
            getEventBus().post(new ChessAccount.EventEntryEvent(getAccount(), event));
            return true;
        }
        return false;
    }

    /**
     * Compares ignoring case and returns the session's own spelling, so a game's stored name for
     * this user matches getUsername().
     */
    private String replaceNickWithUser(String name) {
        return StringsKt.equals(name, getUsername(), true) ? getUsername() : name;
    }

    /**
     * Every matching line returns true, even when it is swallowed. The two special cases are each
     * dropped only the first time they appear.
     */
    private boolean handleTell(String line) {
        final Matcher matcher = TELL_PATTERN.matcher(line);
        if (matcher.matches()) {
            final ChessAccount.EventEntry event = new ChessAccount.EventEntry(new Date(), matcher.group(1), matcher.group(3));
            if (StringsKt.equals(event.getText(), "ROBOadmin", true) && !robotAdminSeen) {
                robotAdminSeen = true;
                return true;
            }
            if (StringsKt.equals(event.getText(), "adminBOT", true)
                    && StringsKt.startsWith(event.getSubtext(), "You have been muted because all unregistered guests", false)
                    && !adminBotSeen) {
                adminBotSeen = true;
                return true;
            }
            getEventBus().post(new ChessAccount.EventEntryEvent(getAccount(), event));
            return true;
        }
        return false;
    }

    /**
     * With history turned off, the callback gets the user unchanged at once and no command is
     * sent.
     */
    private void requestHistory(final ChessAccount.UserStats user, final Function1<? super ChessAccount.UserStats, Unit> callback) {
        if (!isHistoryEnabled()) {
            callback.invoke(user);
            return;
        }
        final ArrayList<ChessAccount.ActiveGame> list = new ArrayList<>();
        sendAndAwait("history " + user.getUsername(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String line) {
                // The null line marks the end of the response. Only then are the collected games
                // stored and the callback called.
                if (line == null) {
                    user.setEntries(list);
                    callback.invoke(user);
                    return Unit.INSTANCE;
                }
                // The base parseHistoryGame returns null, so the list stays empty unless a
                // subclass parses the lines.
                final ChessAccount.ActiveGame game = parseHistoryGame(line);
                if (game != null) {
                    game.setSource(user.getUsername());
                    list.add(game);
                }
                return Unit.INSTANCE;
            }
        });
    }

    // Runs the command right away when the queue was empty.
    private void enqueueCommand(Function0<Unit> command) {
        commandQueue.add(command);
        // A size of 1 means the queue was idle. Otherwise the command waits until advanceQueue
        // reaches it.
        if (commandQueue.size() == 1) {
            runNextCommand();
        }
    }

    /**
     * Writes coordinate notation. For example, a pawn promoting to a queen from e7 gives
     * "e7-e8=Q". Castling is checked first and written as "O-O" or "O-O-O" instead.
     */
    private String formatMove(Move move, Position position) {
        if (move.isKingsideCastle(position)) {
            return "O-O";
        }
        if (move.isQueensideCastle(position)) {
            return "O-O-O";
        }
        final String promotion;
        if (move.getPromotion() != Piece.NONE) {
            promotion = String.format("=%c", Character.toUpperCase(move.getPromotion().getSymbol()));
        } else {
            promotion = "";
        }
        return Position.Companion.squareName(move.getFrom()) + "-" + Position.Companion.squareName(move.getTo()) + promotion;
    }

    /**
     * The first position of an examined game has no previous position and is always accepted. Each
     * later one must follow from the last stored position by a legal move.
     */
    private boolean validateExamineMove(Position position) {
        final Position oldLast = GameTreeKt.getLastMoveOrNull(examinedGame.getBoard().getVariationRoot());
        if (oldLast != null) {
            final Move move = oldLast.getMoveTo(position);
            if (move == null) {
                Log2.INSTANCE.warn(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "invalid examine position: no move";
                    }
                });
                return false;
            }
            if (!move.isLegal(oldLast)) {
                Log2.INSTANCE.warn(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "invalid examine position: illegal move";
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Once an examine has failed, later positions are dropped but still answered with "forward",
     * so the server keeps stepping through to the result line.
     */
    private void onExaminePosition(Position position) {
        final ExamineState state = examinedGame;
        if (!state.isFailed()) {
            if (validateExamineMove(position)) {
                state.getBoard().addPosition(position);
            } else {
                state.setFailed(true);
            }
        }
        // Written directly rather than queued, because the examine filter is the head of the queue
        // and a queued "forward" would wait behind it until the examine ended.
        writeLineNow("forward", false, false);
    }

    /**
     * True only when the game fits every stored match setting and the match was set to
     * auto-accept. With no pending match, the result is false.
     */
    private boolean matchesPendingMatch(ChessAccount.GameSummary game) {
        final ChessAccount.GameSettings2 settings = pendingMatch;
        if (settings == null) {
            return false;
        }
        final Side matchColor = settings.getColor();
        if (matchColor == null) {
            // With no colour requested, either seating is accepted: this user as white against the
            // opponent, or as black.
            if ((!ViewUtils.equalsNullSafe(game.getWhiteName(), getUsername()) || !ViewUtils.equalsNullSafe(game.getBlackName(), settings.getOpponentName()))
                    && (!ViewUtils.equalsNullSafe(game.getBlackName(), getUsername()) || !ViewUtils.equalsNullSafe(game.getWhiteName(), settings.getOpponentName()))) {
                return false;
            }
        } else if (matchColor == Side.WHITE) {
            if (!ViewUtils.equalsNullSafe(game.getWhiteName(), getUsername())) {
                return false;
            }
            if (!ViewUtils.equalsNullSafe(game.getBlackName(), settings.getOpponentName())) {
                return false;
            }
        } else if (matchColor == Side.BLACK) {
            if (!ViewUtils.equalsNullSafe(game.getBlackName(), getUsername())) {
                return false;
            }
            if (!ViewUtils.equalsNullSafe(game.getWhiteName(), settings.getOpponentName())) {
                return false;
            }
        } else {
            Assertions.unreachable();
        }
        // Time and increment must equal the stored ones exactly, in seconds.
        if (settings.getTimeSeconds() != game.getTimeSeconds()) {
            return false;
        }
        if (settings.getIncrementSeconds() != game.getIncrementSeconds()) {
            return false;
        }
        // The game must have at least one position, because the Chess960 check reads the last one.
        if (game.getPositions().isEmpty()) {
            return false;
        }
        final Position last = CollectionsKt.last(game.getPositions());
        if (settings.getChess960() != last.isChess960()) {
            return false;
        }
        if (settings.getRated() != game.getRated()) {
            return false;
        }
        return settings.getAutoAccept();
    }

    /**
     * Like matchesPendingMatch, but it only checks this user's seat and the time settings. There
     * is no opponent name to check.
     */
    private boolean matchesPendingSeek(ChessAccount.GameSummary game) {
        final ChessAccount.SeekParams settings = getSeekParams();
        if (settings == null) {
            return false;
        }
        final Side seekColor = settings.getSide();
        if (seekColor == null) {
            // With no side requested, this user only has to be one of the two players.
            if (!ViewUtils.equalsNullSafe(game.getWhiteName(), getUsername()) && !ViewUtils.equalsNullSafe(game.getBlackName(), getUsername())) {
                return false;
            }
        } else if (seekColor == Side.WHITE) {
            if (!ViewUtils.equalsNullSafe(game.getWhiteName(), getUsername())) {
                return false;
            }
        } else if (seekColor == Side.BLACK) {
            if (!ViewUtils.equalsNullSafe(game.getBlackName(), getUsername())) {
                return false;
            }
        } else {
            Assertions.unreachable();
        }
        if (settings.getBaseSeconds() != game.getTimeSeconds()) {
            return false;
        }
        if (settings.getIncrement() != game.getIncrementSeconds()) {
            return false;
        }
        if (game.getPositions().isEmpty()) {
            return false;
        }
        final Position last = CollectionsKt.last(game.getPositions());
        // The seek's getRatedFlag() must equal last.isChess960(), and its getRated() must equal
        // the game's rated flag.
        if (settings.getRatedFlag() != last.isChess960()) {
            return false;
        }
        if (settings.getRated() != game.getRated()) {
            return false;
        }
        return settings.getTimeCheck();
    }

    // Called when a queued command has received its full response.
    private void advanceQueue() {
        // Must run exactly once per queued command. If it is skipped, every later command stays
        // stuck in the queue.
        commandQueue.remove(0);
        runNextCommand();
    }

    private void postDrawOffered() {
        getEventBus().post(new ChessAccount.DrawOfferedEvent());
    }

    private void postDrawDeclined() {
        getEventBus().post(new ChessAccount.DrawDeclinedEvent());
    }

    private void postGameResult(String gameId, GameResult result) {
        getEventBus().post(new ChessAccount.GameResultEvent(gameId, result, null, null));
    }

    private void postResignation(String gameId, ChessAccount.AccountName side) {
        getEventBus().post(new ChessAccount.AccountNameEvent(gameId, side));
    }

    /**
     * The decline is logged and then posted with this account and the name of the player who
     * declined.
     */
    private void postMatchDeclined(final String name) {
        Log2.INSTANCE.info(new Function0<String>() {
            @Override
            public String invoke() {
                return "match offer declined by " + name;
            }
        });
        getEventBus().post(new ChessAccount.AccountStringEventB(getAccount(), name));
    }

    private void postAddedSeconds(int seconds) {
        getEventBus().post(new ChessAccount.AddedSecondsEvent(seconds));
    }

    private void postDrawSent() {
        getEventBus().post(new ChessAccount.DrawSentEvent());
    }

    private void postTakebackDeclined() {
        getEventBus().post(new ChessAccount.TakebackDeclinedEvent());
    }

    /**
     * Returns the internal list itself, so callers see later announcements as they are added.
     */
    @Override
    public List<ChessAccount.GameEntry> getGameEntries() {
        return announcements;
    }

    @Override
    public void refreshGames() {
        writeLine("flag", false, false);
    }

    // The socket could not be opened: the failure is reported and the session ends as disconnected.
    private void onConnectFailed() {
        getEventBus().post(new ChessAccount.AccountEventB(getAccount()));
        disconnect();
    }

    protected final void postNotice(String text) {
        getEventBus().post(new ChessAccount.NoticeEvent(text));
    }

    /**
     * Sets CONNECTING at once, opens the socket off the calling thread, and then connects or fails
     * in the result callback.
     */
    @Override
    public void onClose() {
        Log2.INSTANCE.debug(new Function0<String>() {
            @Override
            public String invoke() {
                return "connecting to " + getHost() + ":" + getPort();
            }
        });
        setConnectionState(ChessAccount.ConnectionState.CONNECTING);
        final AsyncCallbackTask callback = new AsyncCallbackTask();
        callback.setWork(new Function0<SocketConnection>() {
            @Override
            public SocketConnection invoke() {
                Socket socket = null;
                InputStream input = null;
                try {
                    // The subclass opens the socket and may throw IOException. Reading is wrapped
                    // in a ContinuationReader over the socket's input stream.
                    socket = openSocket(getHost(), getPort());
                    input = socket.getInputStream();
                    final SocketConnection newConnection = new SocketConnection(getServerName(), socket, new ContinuationReader(input));
                    // Read and closed notifications are posted to getIoScope(), so handleLine and
                    // the handlers run there and not on the reader thread.
                    final Function1<Function0<Unit>, Unit> scheduler = new Function1<Function0<Unit>, Unit>() {
                        @Override
                        public Unit invoke(Function0<Unit> action) {
                            getIoScope().post(action);
                            return Unit.INSTANCE;
                        }
                    };
                    newConnection.getOnRead().setScheduler(scheduler);
                    newConnection.getOnClosed().setScheduler(scheduler);
                    return newConnection;
                } catch (IOException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ex) {
                        }
                    }
                    final IOException failure = e;
                    Log2.INSTANCE.warn(new Function0<String>() {
                        @Override
                        public String invoke() {
                            return "cannot connect to " + getServerName() + ": " + String.valueOf(failure);
                        }
                    });
                    return null;
                }
            }
        });
        callback.setOnResult(new Function1<SocketConnection, Unit>() {
            @Override
            public Unit invoke(SocketConnection newConnection) {
                if (newConnection == null) {
                    onConnectFailed();
                    return Unit.INSTANCE;
                }
                // Assigned first and cleared again when disconnect() has already run while the
                // socket was being opened. In that case the new socket is closed without ever
                // being used.
                connection = newConnection;
                if (getConnectionState() == ChessAccount.ConnectionState.DISCONNECTED) {
                    connection = null;
                    newConnection.close();
                    return Unit.INSTANCE;
                }
                newConnection.getOnRead().subscribe(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String line) {
                        handleLine(line);
                        return Unit.INSTANCE;
                    }
                });
                // A socket closed by the other side drops the connection and marks the session
                // DISCONNECTED.
                newConnection.getOnClosed().subscribe(new Function1<Unit, Unit>() {
                    @Override
                    public Unit invoke(Unit unit) {
                        connection = null;
                        setConnectionState(ChessAccount.ConnectionState.DISCONNECTED);
                        return Unit.INSTANCE;
                    }
                });
                // onConnected is the subclass's step and runs only once reading has been started.
                newConnection.start2();
                onConnected();
                return Unit.INSTANCE;
            }
        });
        AppUtils.executeParallel(callback);
    }

    /**
     * Reads a game-type text such as "rated blitz" into the summary. It returns false only when
     * fewer than two words are left.
     */
    protected final boolean examineResponseCheck(String line, ChessAccount.GameSummary settings) {
        final List<String> array = StringsKt.split(line, new String[]{" "}, false, 0);
        List<String> parts;
        l1:
        {
            l2:
            {
                // Walks backwards past trailing empty fields and keeps everything up to the last
                // non-empty one. For "rated blitz " the split gives ["rated","blitz",""], and
                // take(2) keeps the first two. If every field is empty, the result is the empty
                // list.
                if (!array.isEmpty()) {
                    final ListIterator completed = array.listIterator(array.size());
                    do {
                        if (!completed.hasPrevious()) {
                            break l2;
                        }
                    } while (
                            (
                                    ((String) completed.previous()).length() == 0
                                            ? 1
                                            : 0
                            ) != 0);
                    parts = CollectionsKt.take(array, completed.nextIndex() + 1);
                    break l1;
                }
            }
            parts = CollectionsKt.emptyList();
        }

        if (parts.size() < 2) {
            return false;
        }

        final Locale locale = Locale.ROOT;
        // Any first word other than "rated", in any letter case, marks the game unrated.
        settings.setRated(Intrinsics.areEqual(parts.get(0).toLowerCase(locale), "rated"));

        // The second word is lowercased with Locale.ROOT, so the matching does not depend on the
        // device locale.
        switch (parts.get(1).toLowerCase(locale)) {
            case "suicide":
                settings.setGameType(ChessAccount.GameInfo.GameType.SUICIDE);
                return true;
            case "bughouse":
                settings.setGameType(ChessAccount.GameInfo.GameType.BUGHOUSE);
                return true;
            case "wild(22)":
                settings.setGameType(ChessAccount.GameInfo.GameType.CHESS960);
                return true;
            case "losers":
                settings.setGameType(ChessAccount.GameInfo.GameType.LOSERS);
                return true;
            case "crazyhouse":
                settings.setGameType(ChessAccount.GameInfo.GameType.CRAZYHOUSE);
                return true;
            case "nonstandard":
                settings.setGameType(ChessAccount.GameInfo.GameType.NONSTANDARD);
                return true;
            case "untimed":
                settings.setGameType(ChessAccount.GameInfo.GameType.UNTIMED);
                return true;
            case "wild":
                settings.setGameType(ChessAccount.GameInfo.GameType.WILD);
                return true;
            case "blitz":
                settings.setGameType(ChessAccount.GameInfo.GameType.BLITZ);
                return true;
            case "lightning":
                settings.setGameType(ChessAccount.GameInfo.GameType.LIGHTNING);
                return true;
            case "standard":
                settings.setGameType(ChessAccount.GameInfo.GameType.STANDARD);
                return true;
            case "wild/fr":
                settings.setGameType(ChessAccount.GameInfo.GameType.CHESS960);
                return true;
            case "chess960":
                settings.setGameType(ChessAccount.GameInfo.GameType.CHESS960);
                return true;
            default:
                break;
        }

        // An unknown type becomes OTHER and keeps the second word in its original letter case as
        // the custom name.
        settings.setGameType(ChessAccount.GameInfo.GameType.OTHER);
        settings.setCustomVariantName(parts.get(1));
        return true;
    }

    @Override
    public void requestPlayerInfo(String nick, Function1<? super ChessAccount.UserStats, Unit> callback) {
        // The nick is used as the username, display name and id. The subclass's requestGameList
        // then fills in the rest.
        final ChessAccount.UserStats user = new ChessAccount.UserStats();
        user.setUsername(nick);
        user.setDisplayName(nick);
        user.setId(nick);
        requestGameList(user, callback);
    }

    /**
     * Does nothing while there is no connection. A subscribed handler keeps receiving lines while
     * it returns true.
     */
    protected final void pushLineHandler(Function1<? super String, Boolean> handler) {
        final SocketConnection current = connection;
        if (current != null) {
            final Observable lines = current.getOnRead();
            if (lines != null) {
                lines.subscribeFiltered(handler);
            }
        }
    }

    /**
     * The caller supplies the challenge id. Returns null when the line is not a challenge.
     */
    protected final ChessAccount.ChallengeInfo parseChallenge(String challengeId, String line) {
        final Matcher matcher = CHALLENGE_PATTERN.matcher(line);
        if (matcher.matches()) {
            return buildGameInfoFromMatch(challengeId, matcher, 1);
        }
        return null;
    }

    @Override
    public boolean isCensored(String name) {
        return censoredPlayers.contains(name);
    }

    @Override
    public void sendRaw(String gameId) {
        writeLine("observe " + gameId, false, false);
    }

    /**
     * Leaves settings untouched when the value does not match. For " 2 12 |", the time is 2 × 60 =
     * 120 s, and the second number is also multiplied by 60, so the increment is 720 s. A "1:"
     * prefix on the first field adds 3600 s.
     */
    protected final void parseClock(String value, ChessAccount.GameSettings2Clock settings) {
        final Matcher matcher = CLOCK_PATTERN.matcher(value);
        if (!matcher.matches()) {
            return;
        }
        final String group1 = matcher.group(1);
        int incrementHours = 0;
        settings.setTimeSeconds((group1 != null ? Integer.parseInt(matcher.group(2)) : 0) * 3600
                + Integer.parseInt(matcher.group(3)) * 60);
        int incrementMinutes;
        if (matcher.group(4) != null) {
            if (matcher.group(5) != null) {
                incrementHours = Integer.parseInt(matcher.group(6));
            }
            incrementMinutes = Integer.parseInt(matcher.group(7));
        } else {
            incrementMinutes = 0;
        }
        settings.setIncrementSeconds(incrementHours * 3600 + incrementMinutes * 60);
    }

    @Override
    public void requestSeekList() {
        writeLine("rematch", false, false);
    }

    @Override
    public void resign() {
        writeLine("resign", false, false);
    }

    /**
     * Does nothing while there is no connection, so a handler removed after disconnect() is simply
     * dropped.
     */
    protected final void removeLineHandler(Function1<? super String, Boolean> handler) {
        final SocketConnection current = connection;
        if (current != null) {
            final Observable lines = current.getOnRead();
            if (lines != null) {
                lines.unsubscribeFiltered(handler);
            }
        }
    }

    /**
     * Replaces the list through the property delegate bound in the constructor.
     */
    protected void setIncomingChallenges(List<ChessAccount.ChallengeInfo> challenges) {
        incomingChallenges.writeValue(this, delegatedProperties[0], challenges);
    }

    /**
     * An empty stored username counts as none. The session uses "guest" when logging in as a guest
     * or when no name is set.
     */
    protected final String getLoginName() {
        final String login = getSettings().getUsername();
        String name = null;
        if (login != null) {
            name = login.length() == 0 ? null : login;
        }
        if (!getSettings().getLoginAsGuest() && name != null) {
            return name;
        }
        return "guest";
    }

    /**
     * Collects every offer until the end marker and then replaces the incoming list with them, so
     * an offer that has gone away simply disappears. Lines that are not offers are skipped.
     */
    protected void requestPending() {
        final ArrayList<ChessAccount.ChallengeInfo> out = new ArrayList<>();
        sendAndAwait("pending", new Function1<String, Unit>() {
            @Override
            public Unit invoke(String line) {
                if (line == null) {
                    setIncomingChallenges(out);
                    return Unit.INSTANCE;
                }
                final Matcher matcher = CHALLENGE_OFFER_PATTERN.matcher(line);
                if (matcher.matches()) {
                    // Group 1, the offer number, becomes the challenge id, and the fields start at
                    // group 2.
                    out.add(buildGameInfoFromMatch(matcher.group(1), matcher, 2));
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onGameUpdate(ChessAccount.SeekParams seekSettings) {
        // A rated seek is only allowed while isRegisteredUser() holds.
        Assertions.check(!seekSettings.getRated() || isRegisteredUser());

        final StringBuilder buffer = new StringBuilder();

        final String ratedBit = seekSettings.getRated() ? "r" : "u";

        // The time is sent in whole minutes by integer division, so 300 s gives "seek 5 …" and 90
        // s gives 1. A request of 300 s, 3 increment and unrated with nothing else set becomes
        // "seek 5 3 u".
        buffer.append("seek " + (seekSettings.getBaseSeconds() / 60) + " " + seekSettings.getIncrement() + " " + ratedBit);
        if (seekSettings.getRatedFlag()) {
            buffer.append(" " + getRatingTag());
        }
        if (seekSettings.getSide() == Side.WHITE) {
            buffer.append(" white");
        } else if (seekSettings.getSide() == Side.BLACK) {
            buffer.append(" black");
        }
        // A range is added only when one end is narrowed. An unlimited maximum is written as 9999,
        // so a minimum of 1500 adds " 1500-9999".
        if (seekSettings.getMinRating() != 0 || seekSettings.getMaxRating() != Integer.MAX_VALUE) {
            buffer.append(" " + seekSettings.getMinRating() + "-" + (seekSettings.getMaxRating() == Integer.MAX_VALUE ? "9999" : String.valueOf(seekSettings.getMaxRating())));
        }
        writeLine(buffer.toString(), false, false);
    }

    @Override
    public void offerMatch(ChessAccount.GameSettings2 settings) {
        // Stored before sending, so the later game start can be recognised as this offer.
        pendingMatch = settings;
        final String ratedBit = settings.getRated() ? "r" : "u";
        final boolean tagged = settings.getChess960();
        String colorText = "";
        final String tag = tagged ? " " + getRatingTag() : "";
        final Side color = settings.getColor();
        if (color != null) {
            if (color == Side.WHITE) {
                colorText = " white";
            } else if (color == Side.BLACK) {
                colorText = " black";
            } else {
                Assertions.unreachable();
                return;
            }
        }
        // For example, opponent bob, 600 s, increment 5, rated, white and not Chess960 gives
        // "match bob 10 5 r white". The rating tag is added only for Chess960.
        writeLine("match " + settings.getOpponentName() + " " + settings.getTimeSeconds() / 60 + " "
                + settings.getIncrementSeconds() + " " + ratedBit + tag + colorText, false, false);
    }

    // Sends the command followed by an end marker and feeds each response line to the callback;
    // the callback gets null once the end marker comes back.
    protected final void sendAndAwait(final String command, final Function1<? super String, Unit> callback) {
        enqueueCommand(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                pushLineHandler(new Function1<String, Boolean>() {
                    @Override
                    public Boolean invoke(String line) {
                        // The subclass decides whether the line is the returning end marker. The
                        // callback then gets null, the queue moves on, and returning false drops
                        // this handler.
                        if (isBlockedTell(line, END_OF_RESPONSE)) {
                            callback.invoke(null);
                            advanceQueue();
                            return Boolean.FALSE;
                        }
                        callback.invoke(line);
                        return Boolean.TRUE;
                    }
                });
                // Written directly because this closure is already the head of the queue. Going
                // through writeLine would queue both lines behind it, and the marker would never
                // come back.
                writeLineNow(command, false, false);
                writeLineNow(END_OF_RESPONSE, false, false);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void sendMove(Move move, Position position, boolean premove) {
        final String text = formatMove(move, position);
        // A premove goes to the subclass's sendRawLine instead of the command queue. Other moves
        // are queued like any command.
        if (premove) {
            sendRawLine(text);
        } else {
            writeLine(text, false, false);
        }
    }

    protected final void writeLineNow(String line, boolean fromUser, boolean secret) {
        final SocketConnection current = connection;
        if (current == null) {
            return;
        }
        // The real text is written before masking. A secret only hides the copy kept in the
        // transcript and the copy posted as an event.
        current.write(line);
        if (secret) {
            line = "********";
        }
        recordTranscript(new ChessAccount.ConsoleLogLine(fromUser
                ? ChessAccount.ConsoleLogLine.Type.OUTPUT_USER
                : ChessAccount.ConsoleLogLine.Type.OUTPUT_AAC, line));
        getEventBus().post(new ChessAccount.FlaggedTextEvent(line, fromUser));
    }

    /**
     * Chains two responses: the user-info lines first, then history. The callback runs once, after
     * both have finished.
     */
    protected final void requestUserInfo(final ChessAccount.UserStats user, final Function1<? super ChessAccount.UserStats, Unit> callback) {
        sendAndAwait(getHistoryCommand() + " " + user.getUsername(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String line) {
                if (line == null) {
                    requestHistory(user, callback);
                    return Unit.INSTANCE;
                }
                final String info = parseUserInfoLine(line);
                // Lines for which parseUserInfoLine returns null or an empty string are skipped.
                if (info != null && info.length() != 0) {
                    user.addInfo(info);
                }
                return Unit.INSTANCE;
            }
        });
    }

    // Sends the command and passes every following line to the handler until it returns false.
    protected final void sendAndFilter(final String command, final Function1<? super String, Boolean> handler) {
        enqueueCommand(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                pushLineHandler(new Function1<String, Boolean>() {
                    @Override
                    public Boolean invoke(String line) {
                        // A false result ends the command and starts the next one, so the handler
                        // must eventually return false or the queue stalls.
                        final boolean keep = handler.invoke(line);
                        if (!keep) {
                            advanceQueue();
                        }
                        return keep;
                    }
                });
                writeLineNow(command, false, false);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setNotes(String notes) {
        // The slots are cleared first. Then the first lines go into slots 1 to n, where n is the
        // smaller of the line count and defaultLimit(). With "a\nb", the server gets "set 1 a" and
        // "set 2 b"; lines past the limit are dropped.
        clearNotes();
        if (notes != null && !Intrinsics.areEqual(notes, "")) {
            final List<String> lines = StringsKt.split(notes, new String[]{"\n"}, false, 0);
            final int count = Math.min(ChessAccount.Companion.defaultLimit(), lines.size());
            for (int index = 0; index < count; index++) {
                writeLine("set " + (index + 1) + " " + lines.get(index), false, false);
            }
        }
    }

    @Override
    public void updateAutoFlag() {
        // The stored auto-flag preference is sent as 1 or 0.
        writeLine("set autoflag " + (AppAccessorsKt.getSettingsManager(this).getAutoFlag() ? 1 : 0), false, false);
    }

    @Override
    public void takeBack(int moves) {
        writeLine("takeback " + moves, false, false);
    }

    protected final boolean isChallenge(String line) {
        return CHALLENGE_PATTERN.matcher(line).matches();
    }

    @Override
    public void censor(String name) {
        // The local set changes at once, without waiting for the server's reply.
        censoredPlayers.add(name);
        writeLine("+censor " + name, false, false);
        getEventBus().post(new ChessAccount.CensorAddedEvent(name));
    }

    @Override
    public void tell(String recipient, String text) {
        // The last opponent gets "say" and anyone else gets "tell". While lastOpponent is null,
        // only a null recipient would take the "say" branch.
        if (Intrinsics.areEqual(recipient, lastOpponent)) {
            writeLine("say " + text, false, false);
        } else {
            writeLine("tell " + recipient + " " + text, false, false);
        }
    }

    @Override
    public void uncensor(String name) {
        censoredPlayers.remove(name);
        writeLine("-censor " + name, false, false);
        getEventBus().post(new ChessAccount.CensorRemovedEvent(name));
    }

    protected final void postServerMessage(String text) {
        getEventBus().post(new ChessAccount.ServerMessageEvent(getAccount(), text));
    }

    @Override
    public void unobserve(String gameId) {
        writeLine("unobserve " + gameId, false, false);
    }

    @Override
    public void clearSeeks() {
        writeLine("unseek", false, false);
    }

    /**
     * Clears the pending seek, incoming challenges and pending match before posting the started
     * game. Callers must read those values before calling this.
     */
    protected void onGameStarted(ChessAccount.GameSummary game) {
        setSeekParams(null);
        setIncomingChallenges(new ArrayList<>());
        pendingMatch = null;
        getEventBus().post(new ChessAccount.GameSummaryEvent(getAccount(), game));
    }

    @Override
    protected void disconnect() {
        // Returns early when already disconnected, so calling it twice does nothing more.
        final ChessAccount.ConnectionState state = getConnectionState();
        final ChessAccount.ConnectionState disconnected = ChessAccount.ConnectionState.DISCONNECTED;
        if (state == disconnected) {
            return;
        }
        super.disconnect();
        final SocketConnection current = connection;
        if (current != null) {
            current.close();
        }
        connection = null;
        setConnectionState(disconnected);
    }

    // Closing the session (the account's disconnect) also closes its socket.
    @Override
    public void close() {
        disconnect();
        super.close();
    }

    // Commands are queued so that each one is written only after the previous response has been handled.
    @Override
    public void writeLine(final String line, final boolean fromUser, final boolean secret) {
        enqueueCommand(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A plain command waits for no response, so the queue moves on straight after the
                // write.
                writeLineNow(line, fromUser, secret);
                advanceQueue();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void stopExamining() {
        if (examinedGame != null) {
            // Sent directly so it does not wait behind an examine filter. Clearing examinedGame
            // makes that filter return false on its next line.
            writeLineNow("unexamine", false, false);
            examinedGame = null;
        }
    }

    /**
     * Returns true when some rule used the line. Each line is recorded and posted as plain text
     * first. Before LOGGED_IN, nothing else is done.
     */
    protected boolean handleLine(String line) {
        recordTranscript(new ChessAccount.ConsoleLogLine(ChessAccount.ConsoleLogLine.Type.INPUT, line));
        getEventBus().post(new ChessAccount.PlainTextEvent(line));
        if (getConnectionState() != ChessAccount.ConnectionState.LOGGED_IN) {
            return true;
        }

        // While a "Creating:" line is waiting, only the matching start line uses it. Any other
        // line goes on to the checks below.
        final GameCreation creation = pendingGame;
        if (creation != null) {
            final Matcher matcher = GAME_START_PATTERN.matcher(line);
            if (matcher.matches()) {
                creation.getGame().setGameId(matcher.group(1));
                final String whiteName = replaceNickWithUser(matcher.group(2));
                final String blackName = replaceNickWithUser(matcher.group(3));
                creation.getGame().setWhiteName(whiteName);
                creation.getGame().setBlackName(blackName);
                // The "Creating:" line can list the players in either order, compared ignoring
                // case. If they are reversed, the ratings are swapped; if neither order fits, the
                // line is dropped and pendingGame stays set.
                if (StringsKt.equals(whiteName, creation.getFirstName(), true)
                        && StringsKt.equals(blackName, creation.getSecondName(), true)) {
                    creation.getGame().setWhiteRating(creation.getFirstRating());
                    creation.getGame().setBlackRating(creation.getSecondRating());
                } else {
                    if (!StringsKt.equals(whiteName, creation.getSecondName(), true)
                            || !StringsKt.equals(blackName, creation.getFirstName(), true)) {
                        Log2.INSTANCE.warn(new Function0<String>() {
                            @Override
                            public String invoke() {
                                return "game creation mismatch between pattern1 and pattern2 -- name1=" + creation.getFirstName()
                                        + ", name2=" + creation.getSecondName()
                                        + ", whiteName=" + whiteName + ", blackName=" + blackName;
                            }
                        });
                        return true;
                    }
                    creation.getGame().setWhiteRating(creation.getSecondRating());
                    creation.getGame().setBlackRating(creation.getFirstRating());
                }
                creation.getGame().setWhitePlayerType(createPlayer(creation.getGame().getWhiteName(), creation.getGame().getWhiteRating()));
                creation.getGame().setBlackPlayerType(createPlayer(creation.getGame().getBlackName(), creation.getGame().getBlackRating()));
                // Filed by game id until the first board line for that id arrives.
                gamesById.put(creation.getGame().getGameId(), creation.getGame());
                pendingGame = null;
                return true;
            }
        }

        final ChessAccount.MessageEvent position = parseStyle12Line(line);
        if (position != null) {
            final ExamineState state = examinedGame;
            if (state != null) {
                // The first board line after an examine begins gives that examine its game id.
                if (state.getGameId() == null) {
                    state.setGameId(position.getGameId());
                }
                if (Intrinsics.areEqual(state.getGameId(), position.getGameId())) {
                    onExaminePosition(position.getPosition());
                    return true;
                }
            }
            final ChessAccount.GameSummary game = gamesById.get(position.getGameId());
            if (game != null) {
                // Removed first, so a later board line for the same id is posted as a normal
                // update and does not start the game again.
                gamesById.remove(position.getGameId());
                if (game.getSpectator()) {
                    // An observed game fetches its move history before it starts. A game this user
                    // plays starts from the single board line.
                    requestMoves(game, position.getPosition());
                } else {
                    game.setPositions(CollectionsKt.arrayListOf(new Position[]{position.getPosition()}));
                    if (StringsKt.equals(game.getWhiteName(), getUsername(), true)) {
                        lastOpponent = game.getBlackName();
                        game.setPlayingWhite(true);
                    } else if (StringsKt.equals(game.getBlackName(), getUsername(), true)) {
                        lastOpponent = game.getWhiteName();
                        game.setPlayingWhite(false);
                    } else {
                        Log2.INSTANCE.warn(new Function0<String>() {
                            @Override
                            public String invoke() {
                                return "invalid game creation from chess server: user is neither player; whiteName=" + game.getWhiteName()
                                        + ", blackName=" + game.getBlackName() + ", nick=" + getUsername();
                            }
                        });
                        lastOpponent = null;
                    }
                    // Computed before onGameStarted, because that call clears the seek and match
                    // settings these checks read.
                    game.setFromOwnRequest(matchesPendingSeek(game) || matchesPendingMatch(game));
                    onGameStarted(game);
                }
                return true;
            }
            // A board line for a game already running or observed is posted as an update.
            getEventBus().post(position);
            return true;
        }

        final Matcher creatingMatcher = CREATING_PATTERN.matcher(line);
        if (creatingMatcher.matches()) {
            final GameCreation newCreation = new GameCreation();
            newCreation.setFirstName(creatingMatcher.group(2));
            newCreation.setFirstRating(creatingMatcher.group(3));
            newCreation.setSecondName(creatingMatcher.group(5));
            newCreation.setSecondRating(creatingMatcher.group(6));
            final String gameType = creatingMatcher.group(7);
            // A type that cannot be parsed is only logged, and the game is still kept.
            if (!examineResponseCheck(gameType, newCreation.getGame())) {
                Log2.INSTANCE.warn(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "cannot parse " + getServerName() + " game type \"" + gameType + "\"";
                    }
                });
            }
            // Whole minutes become seconds, and the increment is kept in seconds.
            newCreation.getGame().setTimeSeconds(Integer.parseInt(creatingMatcher.group(8)) * 60);
            newCreation.getGame().setIncrementSeconds(Integer.parseInt(creatingMatcher.group(9)));
            pendingGame = newCreation;
            return true;
        }

        // The subclass's own game-announcement format is filed the same way, by id.
        final ChessAccount.GameSummary created = parseGameCreation(line);
        if (created != null) {
            created.setWhitePlayerType(createPlayer(created.getWhiteName(), created.getWhiteRating()));
            created.setBlackPlayerType(createPlayer(created.getBlackName(), created.getBlackRating()));
            gamesById.put(created.getGameId(), created);
            return true;
        }

        if (handleShout(line)) {
            return true;
        }

        if (handleTell(line)) {
            return true;
        }

        if (handleSay(line)) {
            return true;
        }

        if (CHALLENGE_REMOVED_PATTERN.matcher(line).matches()) {
            // Re-fetches the whole list through the queue instead of removing one entry.
            requestPending();
            return true;
        }

        final ChessAccount.GameResultEvent gameOutcome = parseGameEnd(line);
        if (gameOutcome != null) {
            postGameResult(gameOutcome.getGameId(), gameOutcome.getResult());
            return true;
        }

        final ChessAccount.GameResultEvent drawAgreedOutcome = parseDrawAgreed(line);
        if (drawAgreedOutcome != null) {
            postGameResult(drawAgreedOutcome.getGameId(), drawAgreedOutcome.getResult());
            return true;
        }

        final ChessAccount.AccountNameEvent resignationEvent = parseResignation(line);
        if (resignationEvent != null) {
            postResignation(resignationEvent.getGameId(), resignationEvent.getPlayer());
            return true;
        }

        // A code of 0 means the subclass did not recognise the line.
        final int code = parseEventCode(line);
        if (code != 0) {
            postStyleEvent(code);
            return true;
        }

        if (TAKEBACK_DECLINED_PATTERN.matcher(line).matches()) {
            postTakebackDeclined();
            return true;
        }

        if (DRAW_SENT_PATTERN.matcher(line).matches()) {
            postDrawSent();
            return true;
        }

        if (DRAW_OFFER_PATTERN.matcher(line).matches()) {
            postDrawOffered();
            return true;
        }

        if (DRAW_DECLINED_PATTERN.matcher(line).matches()) {
            postDrawDeclined();
            return true;
        }

        final Matcher matchDeclinedMatcher = MATCH_DECLINED_PATTERN.matcher(line);
        if (matchDeclinedMatcher.matches()) {
            postMatchDeclined(matchDeclinedMatcher.group(1));
            return true;
        }

        final Matcher addedSecondsMatcher = ADDED_SECONDS_PATTERN.matcher(line);
        if (addedSecondsMatcher.matches()) {
            postAddedSeconds(Integer.parseInt(addedSecondsMatcher.group(1)));
            return true;
        }

        final Matcher censor1Matcher = CENSORED_PATTERN.matcher(line);
        if (censor1Matcher.matches()) {
            postCensored(censor1Matcher.group(2));
            return true;
        }

        final Matcher censor2Matcher = UNREGISTERED_TELL_PATTERN.matcher(line);
        if (censor2Matcher.matches()) {
            postUnregisteredTell(censor2Matcher.group(2));
            return true;
        }

        if (UNKNOWN_RECIPIENT_PATTERN.matcher(line).matches()) {
            // This reply names no player, so it is reported against the last opponent, which may
            // be null.
            postNotLoggedIn(lastOpponent);
            return true;
        }

        final Matcher notLoggedInMatcher = NOT_LOGGED_IN_PATTERN.matcher(line);
        if (notLoggedInMatcher.matches()) {
            final String name = notLoggedInMatcher.group(2);
            final ChessAccount.GameSettings2 match = pendingMatch;
            // When the offline player is the pending match opponent, the offer is dropped and a
            // chat message is sent. Other names get a NotLoggedInEvent.
            if (match != null && StringsKt.equals(match.getOpponentName(), name, true)) {
                pendingMatch = null;
                sendChatMessage(String.format(TextUtils2.unchanged("User %s is offline."), name));
            } else {
                postNotLoggedIn(name);
            }
            return true;
        }

        if (PRIVATE_GAME_PATTERN.matcher(line).matches()) {
            postPrivateGame(TextUtils2.unchanged("This game is private."));
            return true;
        }

        final ChessAccount.GameEntry announcement = parseAnnouncement(line);
        if (announcement != null) {
            pushAnnouncement(announcement);
            return true;
        }

        // False means no rule used the line.
        return false;
    }

    @Override
    public void draw() {
        writeLine("draw", false, false);
    }

    @Override
    public List<ChessAccount.ChallengeInfo> getIncomingChallenges() {
        // Reads through the same delegate that setIncomingChallenges writes.
        return (List) incomingChallenges.readValue(this, delegatedProperties[0]);
    }

    /**
     * The entry is kept in announcements and also posted as a GameEntryEvent.
     */
    protected final void pushAnnouncement(ChessAccount.GameEntry entry) {
        announcements.add(entry);
        getEventBus().post(new ChessAccount.GameEntryEvent(getAccount(), entry));
    }

    protected final void postPrivateGame(String message) {
        getEventBus().post(new ChessAccount.AccountStringEvent(getAccount(), message));
    }

    @Override
    public void requestGameInfo(final ChessAccount.ActiveGame game, final Function1<? super Game, Unit> callback) {
        // Builds a finished-game model from the stored entry, with this user's colour decided by
        // exact name equality. Both sides get the same time control.
        final ExamineState state = new ExamineState(getApp());
        final PositionModel model = state.getBoard();
        final String username = getUsername();
        model.setHumanColor(Intrinsics.areEqual(username, game.getWhiteName()) ? PlayerSide.WHITE
                : Intrinsics.areEqual(username, game.getBlackName()) ? PlayerSide.BLACK : PlayerSide.NONE);
        model.setWhiteName(game.getWhiteName());
        model.setWhiteRating(game.getWhiteRating());
        model.setBlackName(game.getBlackName());
        model.setBlackRating(game.getBlackRating());
        model.setVariant(getStyleNumber());
        model.setEventName(game.describe(getServerName()));
        model.setFinished(true);
        final Date gameDate = game.getStartTime();
        if (gameDate != null) {
            final long time = gameDate.getTime();
            model.setFinishTime(new DateTime(time));
        }
        model.setWhiteTimeControl(new TimeControl2(new TimeControl(0, game.getTimeSeconds(), game.getIncrementSeconds())));
        model.setBlackTimeControl(new TimeControl2(new TimeControl(0, game.getTimeSeconds(), game.getIncrementSeconds())));
        // Stored before the command is sent, so the first board lines are already routed to
        // onExaminePosition.
        examinedGame = state;
        sendAndFilter("examine " + game.getGameId() + " " + game.getSource(), new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                final ExamineState examineState = examinedGame;
                // examinedGame is null once stopExamining has run, and the filter then ends on the
                // next line.
                if (examineState == null) {
                    return Boolean.FALSE;
                }
                // The subclass reports that the server could not find the game. The callback then
                // gets null.
                if (isExamineLine(line)) {
                    Log2.INSTANCE.warn(new Function0<String>() {
                        @Override
                        public String invoke() {
                            return "ICS server cannot find the game to examine";
                        }
                    });
                    examinedGame = null;
                    callback.invoke(null);
                    return Boolean.FALSE;
                }
                final Matcher matcher = GAME_RESULT_PATTERN.matcher(line);
                if (matcher.matches()) {
                    // The result line ends the listing, so the examine is closed directly, without
                    // waiting in the queue.
                    writeLineNow("unexamine", false, false);
                    final String gameId = matcher.group(1);
                    if (Intrinsics.areEqual(gameId, examineState.getGameId())) {
                        examinedGame = null;
                        if (examineState.isFailed()) {
                            Log2.INSTANCE.warn(new Function0<String>() {
                                @Override
                                public String invoke() {
                                    return "ICS server reported an examine error: " + examineState.isFailed();
                                }
                            });
                            callback.invoke(null);
                        } else {
                            // The result is computed from the collected moves and the stored
                            // outcome, while the stored termination is kept. When create returns
                            // null, no result is set.
                            final GameResult result = GameResult.COMPANION.create(
                                    examineState.getBoard().getMoveList(), game.getOutcome(), false, null);
                            if (result != null) {
                                examineState.getBoard().setResult(new GameResult(result.getCode(), game.getTermination()));
                            }
                            examineState.getBoard().close();
                            callback.invoke(examineState.getBoard());
                        }
                    } else {
                        Log2.INSTANCE.warn(new Function0<String>() {
                            @Override
                            public String invoke() {
                                return "ICS examine ID (" + gameId + ") does not match game ID (" + examineState.getGameId() + ")";
                            }
                        });
                        callback.invoke(null);
                    }
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
        });
    }

    @Override
    public void abort() {
        writeLine("abort", false, false);
    }

    /**
     * Returns true unconditionally. Connection status is tracked through getConnectionState().
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public ChessAccount.ColorCounts getGameStatus() {
        return null;
    }

    /**
     * The default parses nothing, so history lists stay empty unless a subclass overrides this.
     */
    protected ChessAccount.ActiveGame parseHistoryGame(String line) {
        return null;
    }

    /**
     * The default does not use any line, so every line of a move listing goes to
     * MOVE_LIST_PATTERN.
     */
    protected boolean handleMovesLine(String line, ChessAccount.GameSummary game) {
        return false;
    }

    /**
     * Returns null when the line is not a game announcement. A non-null result is filed in
     * gamesById.
     */
    protected abstract ChessAccount.GameSummary parseGameCreation(String line);

    /**
     * Called off the calling thread during connect. An IOException makes the connect attempt fail.
     */
    protected abstract Socket openSocket(String host, int port) throws IOException;

    protected abstract void requestGameList(ChessAccount.UserStats user, Function1<? super ChessAccount.UserStats, Unit> callback);

    /**
     * Must return 0 for lines it does not recognise, so that handleLine goes on to the remaining
     * checks.
     */
    protected abstract int parseEventCode(String line);

    /**
     * Appended to seek and match commands when their flag asks for it.
     */
    protected abstract String getRatingTag();

    /**
     * Used as the variant of the model built for an examined game.
     */
    public abstract int getStyleNumber();

    /**
     * Returns true unconditionally. handleLine checks getConnectionState() instead.
     */
    @Override
    public boolean isLoggedIn() {
        return true;
    }

    public abstract String getHost();

    /**
     * Sends premoves outside the command queue.
     */
    protected abstract void sendRawLine(String move);

    /**
     * Returning null or an empty string skips the line.
     */
    protected abstract String parseUserInfoLine(String line);

    public abstract PlayerKind createPlayer(String name, String rating);

    public abstract int getPort();

    protected abstract boolean isHistoryEnabled();

    protected abstract String getHistoryCommand();

    /**
     * Must return true for the returning end-marker line. Otherwise sendAndAwait never finishes
     * and the queue stalls.
     */
    protected abstract boolean isBlockedTell(String line, String endMarker);

    /**
     * True means the server could not find the game to examine.
     */
    protected abstract boolean isExamineLine(String line);

    /**
     * Runs after the socket is set up and reading has started.
     */
    protected abstract void onConnected();

    // Holds the data from a "Creating:" line until the matching "{Game ...} Creating" line arrives.
    private static final class GameCreation {
        /**
         * Its type, rated flag and time are set from the "Creating:" line. The id, names, ratings
         * and player types are added when the start line arrives.
         */
        private final ChessAccount.GameSummary game = new ChessAccount.GameSummary();
        private String firstName = "";
        private String secondName = "";
        private String firstRating = "";
        private String secondRating = "";

        public GameCreation() {
        }

        public final ChessAccount.GameSummary getGame() {
            return game;
        }

        public final String getFirstName() {
            return firstName;
        }

        public final String getSecondName() {
            return secondName;
        }

        public final String getFirstRating() {
            return firstRating;
        }

        public final String getSecondRating() {
            return secondRating;
        }

        public final void setFirstName(String value) {
            firstName = value;
        }

        public final void setSecondName(String value) {
            secondName = value;
        }

        public final void setFirstRating(String value) {
            firstRating = value;
        }

        public final void setSecondRating(String value) {
            secondRating = value;
        }
    }

    /**
     * gameId stays null until the first board line. failed stays true once set, and positions are
     * then ignored.
     */
    private static final class ExamineState {
        private String gameId;
        private boolean failed;
        private final PositionModel board;

        public ExamineState(App app) {
            board = new PositionModel(app);
        }

        public final boolean isFailed() {
            return failed;
        }

        public final PositionModel getBoard() {
            return board;
        }

        public final String getGameId() {
            return gameId;
        }

        public final void setFailed(boolean value) {
            failed = value;
        }

        public final void setGameId(String value) {
            gameId = value;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final Pattern getMoveLinePattern() {
            return MOVE_LINE_PATTERN;
        }

        public final Pattern getPlayersDisplayedPattern() {
            return PLAYERS_DISPLAYED_PATTERN;
        }

        /**
         * The whole value must match, so a string of digits with anything else in it returns
         * false.
         */
        public final boolean matchesSeparator(String value) {
            return SEPARATOR_PATTERN.matcher(value).matches();
        }
    }
}
