package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.TextUtils2;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.chess.board.GameOutcome;
import app.chess.board.Termination;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Session for the chess server at getHost() and getPort(): logs in as guest or registered user,
 * sets style 12, and turns text lines into history rows, challenges, shouts, notices and player
 * stats.
 */
public final class IcsChessSession extends IcsSession {
    public static final SessionParsers Companion = new SessionParsers(null);
    private static final String timeZoneId = "America/New_York";
    private static final Pattern sessionNamePattern = Pattern.compile("^Your name for this session will be \"([^ ]+)\"\\.$");
    private static final Pattern statisticsPattern = Pattern.compile("Statistics for ([^ ]+) +On for: ([^ ]+) +Idle: +(.*)");
    private static final Pattern noSuchPlayerPattern = Pattern.compile("(aics% )?[^ ]+ does not match any player's name exactly\\.");
    private static final Pattern notSentPattern = Pattern.compile("(aics% )?Not sent -- (.*?)\\.?");
    private static final Pattern observeMembershipPattern = Pattern.compile("(aics% )?E1 The feature you're attempting to use requires Full Membership\\. .*\\(observe\\).*");
    private static final Pattern matchMembershipPattern = Pattern.compile("(aics% )?E1 The feature you're attempting to use requires Full Membership\\. .*\\(match\\).*");
    private static final Pattern channelGuestPattern = Pattern.compile("(aics% )?E2 The feature you're attempting to use requires Full Membership\\. .* channel guest .*");
    private static final Pattern shoutPattern = Pattern.compile("(aics% )?([^ ]+) s-shouts: (.*)");
    private static final Pattern tellPattern = Pattern.compile("(.*) +Type \"(.*?)\" to (.*?)\\.?");
    private static final Pattern observingGamePattern = Pattern.compile("(aics% )?You are now observing game ([0-9]+)\\.");
    private static final Pattern primaryGamePattern = Pattern.compile("(aics% )?Game ([0-9]+) is now the primary game on your observation list\\.");
    private static final Pattern gameVsPattern = Pattern.compile("([^ ]+) \\( *([^ ]+)\\) vs\\. ([^ ]+) \\( *([^ ]+)\\) .*");
    private static final Pattern challengePattern = Pattern.compile("([^ ]+) ([^ ]+) .* initial time: ([0-9]+) minutes?, increment: ([0-9]+) seconds?");
    private static final Pattern ratingRecordPattern = Pattern.compile("([^ ]+) +([0-9]+)( +\\[[0-9]+\\])? +([0-9]+) +([0-9]+) +([0-9]+) +[0-9]+( +([0-9]+) \\(([^)]+)\\))? *");
    private static final Pattern timePattern = Pattern.compile("(([0-9]+):)?([0-9]+)");
    private static final Pattern interfacePattern = Pattern.compile("(.* )?interface=\"(.*)\"( .*)?");
    private static final Pattern takebackPattern = Pattern.compile("Your opponent requests takeback ([0-9]+)\\.");
    private static final Pattern noGameNumberedPattern = Pattern.compile("(aics% )?[^ ]+ has no game numbered .+");
    private static final Pattern computerListPattern = Pattern.compile("([^ ]+) is in the computer list\\.");

    private boolean loggedIn;
    private ChessAccount.ChallengeInfo pendingChallenge;
    private final HashSet<String> computerNames = new HashSet<>();

    public IcsChessSession(ChessAccount account, ChessAccountSettings host) {
        super(account, host);
    }

    public static final void startLoginFlow(IcsChessSession session) {
        session.awaitLoginResponse();
    }

    public static final Pattern getStatisticsPattern() {
        return statisticsPattern;
    }

    public static final Pattern getTimePattern() {
        return timePattern;
    }

    public static final Pattern getSessionNamePattern() {
        return sessionNamePattern;
    }

    public static final Pattern getNoSuchPlayerPattern() {
        return noSuchPlayerPattern;
    }

    public static final void access$sendSetupCommands(IcsChessSession session) {
        session.sendSetupCommands();
    }

    public static final ChessAccount.HistoryEntry access$parseRecordFor(IcsChessSession session, String line) {
        return session.parseRatingRecord(line);
    }

    public static final void access$setLoggedIn(IcsChessSession session, boolean loggedIn) {
        session.setLoggedIn(loggedIn);
    }

    private final void awaitSessionName() {
        pushLineHandler(new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                Matcher matcher = IcsChessSession.getSessionNamePattern().matcher(line);
                // Only the session-name line is acted on; the quoted name becomes the username
                // before the setup commands go out.
                if (matcher.matches()) {
                    IcsChessSession.this.setUsername(matcher.group(1));
                    IcsChessSession.access$sendSetupCommands(IcsChessSession.this);
                    return false;
                }
                return true;
            }
        });
    }

    private final void awaitLoginResponse() {
        pushLineHandler(new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                // Both an unknown name and a wrong password end the session here.
                if (StringsKt.contains(line, "No such username", false)) {
                    IcsChessSession.this.postLogout();
                    return false;
                }
                if (StringsKt.contains(line, "Invalid password", false)) {
                    IcsChessSession.this.postLogout();
                    return false;
                }
                // Either welcome banner counts as a successful login; every other line returns
                // true and is not taken as a login result.
                if (!StringsKt.contains(line, "**  The use of chess-playing programs", false)
                        && !StringsKt.contains(line, "Internet Chess Club Events", false)) {
                    return true;
                }
                IcsChessSession.access$setLoggedIn(IcsChessSession.this, true);
                IcsChessSession.access$sendSetupCommands(IcsChessSession.this);
                return false;
            }
        });
    }

    private final void awaitRegisteredLogin() {
        pushLineHandler(new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                if (StringsKt.contains(line, "No such username", false)) {
                    IcsChessSession.this.postLogout();
                    return false;
                }
                if (!StringsKt.contains(line, "is a registered name.", false)) {
                    return true;
                }
                String username = IcsChessSession.this.getSettings().getUsername();
                IcsChessSession.this.setUsername(username != null ? StringsKt.trim(username).toString() : null);
                String it = IcsChessSession.this.getSettings().getPassword();
                // A null or empty stored password ends the session at once, so no empty password
                // line is ever sent.
                String str = it != null && it.length() != 0 ? it : null;
                if (str == null) {
                    IcsChessSession.this.postLogout();
                    return false;
                }
                IcsChessSession.this.writeLine(str, false, true);
                // After the password is sent, awaitLoginResponse decides between logout and a
                // completed login.
                IcsChessSession.startLoginFlow(IcsChessSession.this);
                return false;
            }
        });
    }

    private final void awaitStyleSet() {
        pushLineHandler(new Function1<String, Boolean>() {
            @Override
            public Boolean invoke(String line) {
                if (StringsKt.contains(line, "style set to 12.", false)) {
                    IcsChessSession.this.setLoggedIn();
                    return false;
                }
                return true;
            }
        });
    }

    private final void sendSetupCommands() {
        this.writeLine("set interface Sample Board Client", false, false);
        this.writeLine("set bell 0", false, false);
        // One +channel command is sent per preset item, in list order.
        Iterator<ChessAccount.TimeTriple> iterator = getPresetItems().iterator();
        while (iterator.hasNext()) {
            ChessAccount.TimeTriple it = iterator.next();
            this.writeLine("+channel " + it.getFirst(), false, false);
        }
        updateAutoFlag();
        // The style command goes last, and awaitStyleSet waits for its "style set to 12." reply
        // before the session is marked logged in.
        this.writeLine("set style 12", false, false);
        awaitStyleSet();
    }

    private final ChessAccount.HistoryEntry parseRatingRecord(String line) {
        // A matching row yields name, rating, wins, losses and draws; the bracketed number in
        // group 3 and the unnamed column before the optional peak are matched but not stored.
        Matcher ratingMatcher = ratingRecordPattern.matcher(line);
        if (!ratingMatcher.matches()) {
            return null;
        }
        ChessAccount.HistoryEntry record = new ChessAccount.HistoryEntry();
        record.setName(ratingMatcher.group(1));
        record.setRating(Integer.parseInt(ratingMatcher.group(2)));
        record.setWins(Integer.parseInt(ratingMatcher.group(4)));
        record.setLosses(Integer.parseInt(ratingMatcher.group(5)));
        record.setDraws(Integer.parseInt(ratingMatcher.group(6)));
        // Peak rating and peak date come as an optional pair and stay unset when absent; the date
        // text uses dd-MMM-yyyy with English month names.
        if (ratingMatcher.group(7) != null) {
            record.setPeakRating(Integer.parseInt(ratingMatcher.group(8)));
            record.setPeakDate(AppUtils.parseDate(ratingMatcher.group(9), "dd-MMM-yyyy", Locale.US));
        }
        return record;
    }

    private final ChessAccount.GameEntry parseTell(String line) {
        Matcher shoutMatcher = shoutPattern.matcher(line);
        if (!shoutMatcher.matches()) {
            return null;
        }
        String playerName = shoutMatcher.group(2);
        String description = shoutMatcher.group(3);
        // When the shout text ends with Type "cmd" to label, the text before it becomes the
        // description and the command becomes a clickable action; otherwise the whole text is the
        // description and there is no action.
        Matcher tellMatcher = tellPattern.matcher(description);
        ActionItem action2;
        if (tellMatcher.matches()) {
            description = tellMatcher.group(1);
            final String command = tellMatcher.group(2);
            String label = tellMatcher.group(3);
            action2 = new ActionItem(label, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    // The suggested command is only sent while the account is still logged in
                    if (IcsChessSession.this.getAccount().isLoggedIn()) {
                        IcsChessSession.this.getAccount().sendFlag(command, false, false);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
        } else {
            action2 = null;
        }
        // The entry is stamped with the time the line was handled, not with a time from the
        // server.
        return new ChessAccount.GameEntry(getAccount(), new Date(), playerName, description, action2);
    }

    private void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public String getServerName() {
        return AppAccessorsKt.getStringById(R.string.ics_name);
    }

    /**
     * Parses one fixed-column line of the server's game history listing.
     */
    @Override
    protected ChessAccount.ActiveGame parseHistoryGame(String line) {
        // The last field read is substring(52, 67), so a line shorter than 67 characters cannot be
        // a history row and is rejected before any column is read.
        if (line.length() < 67) {
            return null;
        }
        // Brackets at columns 31 and 42 enclose the variant, rated flag, minutes and increment
        // columns read below; a row without both brackets in place is rejected.
        if (line.charAt(31) != '[' || line.charAt(42) != ']') {
            return null;
        }
        // The game number is taken from columns 0 and 1 only.
        String gameId = StringsKt.trim(line.substring(0, 2)).toString();
        char varChar = line.charAt(4);
        String whiteRatingString = StringsKt.trim(line.substring(6, 10)).toString();
        IcsSession.Companion companion = IcsSession.Companion;
        if (!companion.matchesSeparator(whiteRatingString)) {
            return null;
        }
        // Column 11 gives the listing player's color; any char but W or B rejects the row.
        char myColorChar = line.charAt(11);
        boolean amWhite;
        switch (myColorChar) {
            case 'W':
                amWhite = true;
                break;
            case 'B':
                amWhite = false;
                break;
            default:
                return null;
        }
        GameOutcome outcome;
        // The result char is read from the listing player's side: with 'B' at column 11, '+' gives
        // BLACK_WINS and '-' gives WHITE_WINS, while '=' is a draw for either color.
        switch (varChar) {
            case '+':
                outcome = amWhite ? GameOutcome.WHITE_WINS : GameOutcome.BLACK_WINS;
                break;
            case '-':
                outcome = amWhite ? GameOutcome.BLACK_WINS : GameOutcome.WHITE_WINS;
                break;
            case '=':
                outcome = GameOutcome.DRAW;
                break;
            default:
                return null;
        }
        String blackRatingString = StringsKt.trim(line.substring(13, 17)).toString();
        if (!companion.matchesSeparator(blackRatingString)) {
            return null;
        }
        String opponent = StringsKt.trim(line.substring(18, 30)).toString();
        char variant = line.charAt(33);
        // Only a lowercase 'r' at column 34 marks the game rated; any other char counts as
        // unrated.
        boolean rated = line.charAt(34) == 'r';
        String minutesString = StringsKt.trim(line.substring(35, 38)).toString();
        String incrementString = StringsKt.trim(line.substring(39, 42)).toString();
        // A non-numeric minutes or increment column rejects the whole row instead of defaulting to
        // zero.
        Integer minutes = AppUtils.parseIntOrNull(minutesString);
        if (minutes == null) {
            return null;
        }
        int minutes2 = minutes;
        Integer increment = AppUtils.parseIntOrNull(incrementString);
        if (increment == null) {
            return null;
        }
        int increment2 = increment;
        String eco = StringsKt.trim(line.substring(44, 47)).toString();
        String termCode = StringsKt.trim(line.substring(48, 51)).toString();
        Termination termination;
        // Several codes share one Termination value, and a code not listed maps to UNKNOWN rather
        // than rejecting the row.
        switch (termCode) {
            case "50":
                termination = Termination.DRAW;
                break;
            case "BA":
                termination = Termination.ABORT;
                break;
            case "BQ":
                termination = Termination.DISCONNECT;
                break;
            case "NM":
                termination = Termination.DRAW;
                break;
            case "NT":
                termination = Termination.DRAW;
                break;
            case "SD":
                termination = Termination.ABORT;
                break;
            case "TM":
                termination = Termination.DRAW;
                break;
            case "WA":
                termination = Termination.ABORT;
                break;
            case "WQ":
                termination = Termination.DISCONNECT;
                break;
            case "Fla":
                termination = Termination.FLAG;
                break;
            case "Mat":
                termination = Termination.CHECKMATE;
                break;
            case "Rep":
                termination = Termination.DRAW;
                break;
            case "Res":
                termination = Termination.RESIGN;
                break;
            case "Sho":
                termination = Termination.ABORT;
                break;
            case "Sta":
                termination = Termination.DRAW;
                break;
            default:
                termination = Termination.UNKNOWN;
                break;
        }
        // The timestamp text carries no zone of its own, so it is read as local time in the
        // timeZoneId zone, with English month abbreviations from Locale.US.
        Date startTimeStamp = AppUtils.parseDateInZone(StringsKt.trim(line.substring(52, 67)).toString(), "MMM dd yy HH:mm", Locale.US,
                TimeZone.getTimeZone(timeZoneId));
        ChessAccount.ActiveGame activeGame = new ChessAccount.ActiveGame();
        activeGame.setGameId(gameId);
        activeGame.setRatedFlag(amWhite);
        activeGame.setOpponentName(opponent);
        // A rating column of exactly "0" is stored as null; any other text is kept as shown.
        activeGame.setWhiteRating(Intrinsics.areEqual(whiteRatingString, "0") ? null : whiteRatingString);
        activeGame.setBlackRating(Intrinsics.areEqual(blackRatingString, "0") ? null : blackRatingString);
        activeGame.setGameType(SessionParsers.access$variantFromChar(Companion, variant));
        activeGame.setRated(rated);
        // Minutes become seconds here, so a 3-minute row gives 180; the increment column is
        // already in seconds.
        activeGame.setTimeSeconds(minutes2 * 60);
        activeGame.setIncrementSeconds(increment2);
        activeGame.setEco(eco);
        activeGame.setOutcome(outcome);
        activeGame.setTermination(termination);
        activeGame.setStartTime(startTimeStamp);
        return activeGame;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    protected boolean handleMovesLine(String value, ChessAccount.GameSummary summary) {
        // Two line shapes fill different parts of the summary: a "vs." line sets names and
        // ratings, a challenge line sets the rated flag and time control, and either returns true.
        Matcher gameMatcher = gameVsPattern.matcher(value);
        if (gameMatcher.matches()) {
            String player1 = gameMatcher.group(1);
            String rating1 = gameMatcher.group(2);
            String player2 = gameMatcher.group(3);
            String rating2 = gameMatcher.group(4);
            summary.setWhiteName(player1);
            summary.setWhiteRating(rating1);
            summary.setBlackName(player2);
            summary.setBlackRating(rating2);
            return true;
        }
        Matcher challengeMatcher = challengePattern.matcher(value);
        if (challengeMatcher.matches()) {
            summary.setRated(Intrinsics.areEqual(challengeMatcher.group(1), "Rated"));
            // Minutes become seconds, so "initial time: 5 minutes" gives 300.
            summary.setTimeSeconds(Integer.parseInt(challengeMatcher.group(3)) * 60);
            summary.setIncrementSeconds(Integer.parseInt(challengeMatcher.group(4)));
            return true;
        }
        return false;
    }

    @Override
    protected ChessAccount.GameSummary parseGameCreation(String value) {
        // Both the "now observing" and "now the primary game" lines yield an observed game; group
        // 2 holds the number in either pattern because group 1 is the optional prompt.
        Matcher match = observingGamePattern.matcher(value);
        if (!match.matches()) {
            match = primaryGamePattern.matcher(value);
            if (!match.matches()) {
                return null;
            }
        }
        ChessAccount.GameSummary gameSummary = new ChessAccount.GameSummary();
        gameSummary.setSpectator(true);
        gameSummary.setGameId(match.group(2));
        return gameSummary;
    }

    @Override
    protected Socket openSocket(String host, int port) throws IOException {
        return SocketFactoryHelper.createSocket(host, port);
    }

    @Override
    protected void requestGameList(ChessAccount.UserStats userStats, Function1<? super ChessAccount.UserStats, kotlin.Unit> onDone) {
        // The handler shares this flag and clears it when no player matches, so the end of the
        // reply then does not request further info.
        kotlin.jvm.internal.Ref.BooleanRef isRegistered = new kotlin.jvm.internal.Ref.BooleanRef();
        isRegistered.element = true;
        StringBuilder notes = new StringBuilder();
        // Stats start as registered; the handler sets this to false only when the exact "<name> is
        // NOT a registered player." line arrives.
        userStats.setRegistered(Boolean.TRUE);
        String registeredLine = userStats.getUsername() + " is NOT a registered player.";
        sendAndAwait("finger " + userStats.getUsername(),
                new FingerLineHandler(isRegistered, notes, userStats, this, onDone, registeredLine));
    }

    @Override
    protected int parseEventCode(String line) {
        Matcher takebackMatcher = takebackPattern.matcher(line);
        // Any line that is not a takeback request returns 0.
        return takebackMatcher.matches() ? Integer.parseInt(takebackMatcher.group(1)) : 0;
    }

    @Override
    public void declineDraw() {
        this.writeLine("decline draw", false, false);
    }

    @Override
    public int getStyleNumber() {
        return Game.Companion.getKindFlagValue();
    }

    @Override
    public boolean isHistoryEnabled() {
        return isLoggedIn();
    }

    @Override
    public void reconnect() {
        this.writeLine("draw", false, false);
    }

    @Override
    protected void sendRawLine(String value) {
        this.writeLine("draw", false, false);
        this.writeLine(value, false, false);
    }

    @Override
    protected String parseUserInfoLine(String line) {
        Matcher matcher = interfacePattern.matcher(line);
        return matcher.matches() ? matcher.group(2) : null;
    }

    @Override
    public PlayerKind createPlayer(String name, String tag) {
        // The computer list takes precedence over the tag; only for names not in it does the tag
        // decide between HUMAN and REGISTERED_HUMAN.
        return computerNames.contains(name) ? PlayerKind.ENGINE : Intrinsics.areEqual(tag, "unreg") ? PlayerKind.HUMAN : PlayerKind.REGISTERED_HUMAN;
    }

    @Override
    public void sendChat(String text) {
        pendingChallenge = null;
        setIncomingChallenges(new ArrayList<>());
        this.writeLine("accept", false, false);
    }

    @Override
    public void sendTell(String text) {
        pendingChallenge = null;
        setIncomingChallenges(new ArrayList<>());
        this.writeLine("decline", false, false);
    }

    @Override
    public boolean isRegisteredUser() {
        return isLoggedIn();
    }

    @Override
    public void requestStats() {
        this.writeLine("takeback", false, false);
    }

    @Override
    protected boolean isBlockedTell(String line, String command) {
        return StringsKt.endsWith(line, "No such command (" + command + ").", false);
    }

    @Override
    protected boolean isExamineLine(String value) {
        return noSuchPlayerPattern.matcher(value).matches() || noGameNumberedPattern.matcher(value).matches();
    }

    @Override
    protected void onConnected() {
        String loginName = getLoginName();
        this.writeLine(loginName, false, false);
        // Guest logins wait for a server-assigned session name; all other names wait for the
        // registered-name line and then send the stored password.
        if (StringsKt.equals(loginName, "guest", true)) {
            awaitSessionName();
        } else {
            awaitRegisteredLogin();
        }
    }

    @Override
    protected void onGameStarted(ChessAccount.GameSummary summary) {
        // A challenge still waiting for its follow-up line is dropped when a game finishes.
        pendingChallenge = null;
        super.onGameStarted(summary);
    }

    public List<ChessAccount.TimeTriple> getPresetItems() {
        return CollectionsKt.listOf(new ChessAccount.TimeTriple[]{
                new ChessAccount.TimeTriple(1, R.drawable.ic_lightning, R.string.quick_play_bullet),
                new ChessAccount.TimeTriple(250, R.drawable.ic_blitz, 2131624146)});
    }

    @Override
    protected boolean handleLine(String value) {
        // The superclass gets the first chance at every line; the rules below only see lines it
        // did not handle.
        if (super.handleLine(value)) {
            return true;
        }
        if (isChallenge(value)) {
            // Each parsed challenge gets a fresh random UUID as its id and is only held in
            // pendingChallenge until its follow-up line arrives.
            ChessAccount.ChallengeInfo challenge = parseChallenge(UUID.randomUUID().toString(), value);
            if (challenge != null) {
                pendingChallenge = challenge;
                return true;
            }
        }
        ChessAccount.ChallengeInfo prev = pendingChallenge;
        // A challenge is published only once the "You may accept this with " line follows it; the
        // incoming list is replaced by that single challenge and the pending slot is cleared.
        if (prev != null && StringsKt.startsWith(value, "You may accept this with ", false)) {
            setIncomingChallenges(CollectionsKt.listOf(prev));
            pendingChallenge = null;
            return true;
        }
        // Shouts are checked before the notice and membership patterns, so a shout whose text
        // resembles those lines is still announced as a shout.
        ChessAccount.GameEntry tell = parseTell(value);
        if (tell != null) {
            pushAnnouncement(tell);
            return true;
        }
        Matcher notSentMatcher = notSentPattern.matcher(value);
        if (notSentMatcher.matches()) {
            postNotice(notSentMatcher.group(2));
            return true;
        }
        // The E2 channel-guest message and the two E1 messages, told apart by "(observe)" or
        // "(match)", each go to a different output.
        if (channelGuestPattern.matcher(value).matches()) {
            postServerMessage(TextUtils2.unchanged("full ICC membership required"));
            return true;
        }
        if (observeMembershipPattern.matcher(value).matches()) {
            postPrivateGame(TextUtils2.unchanged("Full ICC membership required."));
            return true;
        }
        if (matchMembershipPattern.matcher(value).matches()) {
            sendChatMessage(TextUtils2.unchanged("Full ICC membership required."));
            return true;
        }
        Matcher computerMatch = computerListPattern.matcher(value);
        // Names collected here stay for the whole session and make createPlayer report ENGINE for
        // them; nothing in this class removes them.
        if (computerMatch.matches()) {
            String str3 = computerMatch.group(1);
            computerNames.add(str3);
            return true;
        }
        return false;
    }

    @Override
    protected String getRatingTag() {
        return "w22";
    }

    @Override
    public String getHost() {
        return AppAccessorsKt.requireChessApp(this).getPreferences().getUseLocalServer() ? "localhost" : "chessclub.com";
    }

    @Override
    protected void requestPending() {
    }

    @Override
    public int getPort() {
        return 5000;
    }

    @Override
    protected String getHistoryCommand() {
        return "vars";
    }

    @Override
    public void reconnectNow() {
    }

    public static final class SessionParsers {
        private SessionParsers() {
        }

        public static final ChessAccount.GameInfo.GameType access$variantFromChar(SessionParsers parsers, char c) {
            return parsers.mapVariantChar(c);
        }

        public static final int access$parseTimeSeconds(SessionParsers parsers, String encoded) {
            return parsers.parseClockTime(encoded);
        }

        /**
         * Several letters fold into one GameType, and any letter not listed gives UNKNOWN rather
         * than null.
         */
        private final ChessAccount.GameInfo.GameType mapVariantChar(char c) {
            return (c == 'b' || c == 'M' || c == 'f' || c == 'P') ? ChessAccount.GameInfo.GameType.BLITZ
                    : (c == 'B' || c == 'o') ? ChessAccount.GameInfo.GameType.LIGHTNING
                    : (c == 's' || c == 'J') ? ChessAccount.GameInfo.GameType.STANDARD
                    : c == 'd' ? ChessAccount.GameInfo.GameType.BUGHOUSE
                    : c == '2' ? ChessAccount.GameInfo.GameType.CHESS960
                    : c == 'L' ? ChessAccount.GameInfo.GameType.LOSERS
                    : c == 'z' ? ChessAccount.GameInfo.GameType.CRAZYHOUSE : ChessAccount.GameInfo.GameType.UNKNOWN;
        }

        // Returns -1 when the text is not a time value
        private final int parseClockTime(String encoded) {
            Matcher it = IcsChessSession.getTimePattern().matcher(encoded);
            if (!it.matches()) {
                return -1;
            }
            // With a colon the text is hours:minutes, so "1:30" gives 1*3600 + 30*60 = 5400
            // seconds; without a colon the digits are taken as seconds, so "45" gives 45.
            if (it.group(1) != null) {
                return Integer.parseInt(it.group(2)) * 3600 + Integer.parseInt(it.group(3)) * 60;
            }
            return Integer.parseInt(it.group(3));
        }

        public SessionParsers(DefaultConstructorMarker marker) {
            this();
        }
    }
}
