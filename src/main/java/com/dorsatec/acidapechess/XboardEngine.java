/*
 * Drives a chess engine process over the XBoard text protocol. After launch it sends "xboard" and
 * "protover 2", then collects option declarations into engineOptions and feature flags into the
 * boolean fields. Startup completes either on "done=1" or, if any recognized line arrived first,
 * when the start timer fires. Searches send the board, clock or level commands, and then "go" or
 * "analyze". Engine output becomes PV info, best-move, no-move, info or error notifications,
 * mostly delivered through getScheduler(). engineState and moveHistory are read by those scheduled
 * tasks and by the parse path, and are changed under the object's lock.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.engine.core.EngineLauncher;
import com.dorsatec.acidapechess.engine.core.EngineProcessIOChannel;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.options.BooleanOption;
import com.dorsatec.acidapechess.engine.options.ComboOption;
import com.dorsatec.acidapechess.engine.options.EngineOptionControl;
import com.dorsatec.acidapechess.engine.options.IntOption;
import com.dorsatec.acidapechess.engine.options.PathEngineOption;
import com.dorsatec.acidapechess.multipv.MultiPvArrays;
import app.chess.board.Move;
import app.chess.board.Position;
import app.chess.board.Side;
import app.chess.board.Piece;
import app.chess.board.FenWriter;
import app.chess.board.TimeControl2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Engine process using the XBoard protocol.
 */
public final class XboardEngine extends EngineBackend {

    /**
     * STOPPED means no search is running. SEARCHING follows "go" and ANALYZING follows "analyze";
     * analysis is left with "exit". MOVE_FORCED is set by requestReset when no best move has been
     * stored yet, so onInfoParsed reports the next PV move that arrives.
     */
    private enum EngineState {
        STOPPED,
        SEARCHING,
        ANALYZING,
        MOVE_FORCED
    }

    /**
     * Set by any line that queueCommand recognizes (option, feature, error or tell). When the
     * start timer fires, this decides between completing startup and closing the process.
     */
    private boolean featureSeen;
    /**
     * From the usermove feature. When true, applyEngineMove prefixes moves with "usermove ".
     */
    private boolean userMoveEcho;
    /**
     * Set by the smp feature, or turned on at completeStartup when a "cores" option was declared.
     * It gates the cores command and is the result of supportsInfinite.
     */
    private boolean smpEnabled;
    /**
     * From the setboard feature. It selects whether sendBoard sends a FEN line or uses edit mode.
     */
    private boolean setboardMode;
    /**
     * Cleared after every "new" so that enableFischerRandom sends the variant command again.
     */
    private boolean fischerRandomSent;
    /**
     * System.nanoTime() taken just before "go", "analyze" or a single-move send; it is handed to
     * updateNps. It stays null until the first search.
     */
    private Long searchStartNanos;
    private final int startTimeoutMs;
    /**
     * Armed in onEngineStarted and cancelled in completeStartup.
     */
    private final Debouncer startTimer;
    /**
     * Filled by queueCommand as option lines arrive. getEngineOptions returns this same list.
     */
    private final ArrayList<EngineOptionControl> engineOptions;
    /**
     * Defaults to true and is overwritten by the time feature. When true, startSearch sends time
     * and otim; otherwise it sends level.
     */
    private boolean timeControlEnabled;
    /**
     * Starts true and is cleared when a variants feature does not list fischerandom. It gates
     * enableFischerRandom and supportsMateSearch.
     */
    private boolean standardVariantSupported;
    private EngineState engineState;
    /**
     * Positions as last sent to the engine, with the last entry being the engine's current
     * position. The list is replaced by a new list rather than mutated, so a reference taken under
     * the lock stays consistent.
     */
    private List<? extends Position> moveHistory;

    /**
     * Captures one optionally negative decimal integer; it is used as a capturing group in the
     * patterns below.
     */
    private static final String NUMBER = "(-?[0-9]+)";
    private static final Pattern INFO_PATTERN;
    private static final Pattern ERROR_PATTERN;
    private static final Pattern CHECK_OPTION_PATTERN;
    private static final Pattern STRING_OPTION_PATTERN;
    private static final Pattern SPIN_OPTION_PATTERN;
    private static final Pattern SLIDER_OPTION_PATTERN;
    private static final Pattern FILE_OPTION_PATTERN;
    private static final Pattern PATH_OPTION_PATTERN;
    private static final Pattern COMBO_OPTION_PATTERN;
    private static final Pattern PV_MOVE_PATTERN;

    /**
     * Time control and the variant flag default to true until feature lines say otherwise. The
     * history starts at the standard start position so it is never empty.
     */
    public XboardEngine(EngineLauncher engine, EngineConfig config, int startTimeoutMs) {
        super(engine, config);

        this.startTimeoutMs = startTimeoutMs;

        startTimer = DebouncerKt.createDebouncer(this);
        engineOptions = new ArrayList<>();

        timeControlEnabled = true;
        standardVariantSupported = true;

        engineState = EngineState.STOPPED;
        moveHistory = CollectionsKt.listOf(Position.Companion.startPosition());
    }

    @Override
    public List<EngineOptionControl> getEngineOptions() {
        // Options are only complete once startup has finished, so reading them earlier fails the
        // assertion. The live list is returned.
        Assertions.check(isStarted());
        return engineOptions;
    }

    @Override
    protected void onEngineStarted() {
        // The timer is armed before the handshake commands are written, so the timeout covers the
        // whole handshake.
        this.startTimer.debounce(startTimeoutMs, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Log2.INSTANCE.trace(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "start timeout reached (" +
                                startTimeoutMs + " ms), detected: " + featureSeen;
                    }
                });

                // An engine that spoke any recognized line but never sent done=1 is still treated
                // as started. A silent engine has its process closed.
                if (featureSeen) {
                    completeStartup();
                } else {
                    EngineProcessIOChannel process2 = getProcess();
                    if (process2 != null) {
                        process2.close();
                    }
                }
                return Unit.INSTANCE;
            }
        });
        sendCommand("xboard");
        sendCommand("protover 2");
    }

    @Override
    public void stopAnalysis() {
        // Only analysis mode needs "exit". In other states the call does nothing at all.
        if (engineState == EngineState.ANALYZING) {
            cancelPending();
            sendCommand("exit");
            setStateSync(EngineState.STOPPED);
            // Clearing the stored lines keeps a stale best move from outliving the analysis.
            MultiPvArrays.clearAll(getOptionSlots());
            notifyAnalysisStopped();
        }
    }

    @Override
    protected PvParseRequest createParseRequest(String line) {
        // The regex check needs no lock. The state and history are read under the lock because
        // scheduled move handling changes them under it. The request captures the current
        // moveHistory reference and search id, so the PV is later parsed against the position that
        // was current when the line arrived. Non-info lines, and any line while STOPPED, yield
        // null.
        boolean matches = INFO_PATTERN.matcher(line).matches();
        PvParseRequest request = null;
        if (!matches) {
            return null;
        }
        synchronized (this) {
            if (engineState != EngineState.STOPPED) {
                request = new PvParseRequest(1, line, moveHistory, getSearchId());
            }
        }
        return request;
    }

    @Override
    public int getDefaultThreads() {
        return EngineBackend.Companion.getThreadsSlot();
    }

    @Override
    protected void startSearch(List<? extends Position> position, int moveTime, int moveTimeIncrement, int moveTimeLevel) {
        cancelPending();
        sendCommand("post");

        MultiPvArrays.clearAll(getOptionSlots());

        // An unlimited value selects analyze mode. Any other value starts a timed search.
        if (getMultiPvLimit() == EngineBackend.Companion.getUnlimitedMultiPv()) {
            setStateSync(EngineState.ANALYZING);

            sendBoard(position);
            this.searchStartNanos = System.nanoTime();
            sendCommand("analyze");
        } else {
            setStateSync(EngineState.SEARCHING);

            if (this.timeControlEnabled) {
                if (getMultiPvLimit() != 0) {
                    // A nonzero getMultiPvLimit value is sent as both clocks.
                    sendTime(getMultiPvLimit(), getMultiPvLimit());
                } else {
                    // With zero, the mover's clock goes first. Example: black to move, white 30000
                    // and black 25000 gives sendTime(25000, 30000), which sends "time 2500" and
                    // "otim 3000".
                    Position positionObj = CollectionsKt.last(position);
                    int wtime = positionObj.isWhiteToMove() ? positionObj.getWhiteClock() : positionObj.getBlackClock();
                    int btime = positionObj.isWhiteToMove() ? positionObj.getBlackClock() : positionObj.getWhiteClock();
                    sendTime(wtime, btime);
                }
            } else {
                if (getMultiPvLimit() != 0) {
                    // Example: 90000 / 1000 = 90, and sendLevel(90, 0, 90, 0) sends "level 0 1:30
                    // 0". A zero value sends no level.
                    int moveTimeSeconds = getMultiPvLimit() / 1000;
                    sendLevel(moveTimeSeconds, 0, moveTimeSeconds, 0);
                }
            }

            // When the new history extends the engine's history by exactly one move, only that
            // move is sent and no "go" follows. applyEngineMove records the move in moveHistory.
            Move forcedMove = matchSingleMove(position);
            if (forcedMove != null) {
                this.searchStartNanos = System.nanoTime();
                applyEngineMove(forcedMove);
            } else {
                sendBoard(position);
                this.searchStartNanos = System.nanoTime();
                sendCommand("go");
            }
        }
    }

    @Override
    protected void setThreadsInternal(int threads, boolean isMultiPv, Function0<Unit> onDone) {
        // The cores command is sent only when SMP is known. The restart flag is raised either way,
        // and onDone runs before returning.
        sendCoresIfSupported(threads);
        setRestartRequested(true);
        onDone.invoke();
    }

    @Override
    protected void setPersonalityInternal(int threads, int skill, EnginePersonality personality, boolean chess960, boolean ponder, TimeControl2 timeControl, TimeControl2 altTimeControl, Function0<Unit> onDone) {
        // XBoard engines here take neither a skill level nor a personality, so only the defaults
        // are allowed.
        Assertions.check(skill == -1);
        Assertions.check(personality == null);

        sendCoresIfSupported(threads);

        // Level is sent only when both time controls are equal. sendLevel asserts that the paired
        // values match.
        if (Intrinsics.areEqual(timeControl, altTimeControl)) {
            sendLevel(
                    timeControl.getFirstPeriodBaseWithIncrementSeconds(),
                    timeControl.getFirstPeriodIncrementSeconds(),
                    altTimeControl.getFirstPeriodBaseWithIncrementSeconds(),
                    altTimeControl.getFirstPeriodIncrementSeconds()
            );
        }

        // Send engine options if they're non-default.
        EngineConfig config2 = getConfig();
        // Only options whose value differs from the default are sent, each as "option name=value",
        // before "new".
        if (config2 != null) {
            ArrayList<EngineOptionControl> changed = new ArrayList<>();
            for (EngineOptionControl option : config2.getOptions()) {
                if (!Intrinsics.areEqual(option.getValue(), option.getDefaultValue())) {
                    changed.add(option);
                }
            }
            for (EngineOptionControl option : changed) {
                sendOption(option.getName(), option.fetchValue(getApp()));
            }
        }

        // "new" resets the engine, so the variant flag is cleared to allow "variant fischerandom"
        // to be sent again below.
        sendCommand("new");
        fischerRandomSent = false;
        sendCommand("random");

        // "hard" is sent only if pondering is supported, the config exists with isShowTime true,
        // and ponder was requested.
        if (supportsPonder()) {
            EngineConfig config3 = getConfig();
            if (config3 != null ? config3.isShowTime() : false) {
                if (ponder) {
                    sendCommand("hard");
                }
            }
        }

        enableFischerRandom(chess960);

        // The engine is marked busy before onDone runs.
        setBusy(true);

        onDone.invoke();
    }

    @Override
    public void requestReset() {
        // Slot 1 holds the best move stored by onInfoParsed. If there is one, any search is ended
        // with "exit" and that move is reported. Otherwise MOVE_FORCED makes the next PV move with
        // content the answer.
        BestMove firstMove = MultiPvArrays.getAt(getOptionSlots(), 1);
        if (firstMove != null) {
            if (engineState != EngineState.STOPPED) {
                cancelPending();
                sendCommand("exit");
                setStateSync(EngineState.STOPPED);
            }
            notifyBestMove(firstMove.getMove(), null);
        } else {
            setStateSync(EngineState.MOVE_FORCED);
        }
    }

    @Override
    public boolean supportsPonder() {
        // Engines whose reported name matches isScorpio are treated as unable to ponder.
        return !this.isScorpio();
    }

    @Override
    public boolean supportsMateSearch() {
        // Mate search also requires that the variant flag was not cleared by the variants feature.
        return this.standardVariantSupported && !this.isScorpio();
    }

    @Override
    public boolean supportsInfinite() {
        Assertions.check(isStarted());
        return this.smpEnabled;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isSearching() {
        // The engine counts as searching when it is not ready and its state is anything other than
        // STOPPED.
        return !this.isReady() && engineState != EngineState.STOPPED;
    }

    @Override
    public void setPosition(List<? extends Position> positionHistory) {
        // Analysis and forced mode are left with "exit" before the new board is sent. SEARCHING is
        // not exited here.
        cancelPending();

        EngineState state = engineState;
        if (state == EngineState.ANALYZING || state == EngineState.MOVE_FORCED) {
            sendCommand("exit");
        }

        // The variant is only ever switched on here, and only if some position in the history is
        // Chess960. It is never switched off.
        boolean hasChess960 = false;
        for (Position position : positionHistory) {
            if (position.isChess960()) {
                hasChess960 = true;
                break;
            }
        }
        if (hasChess960) {
            enableFischerRandom(true);
        }

        sendBoard(positionHistory);
        sendCommand("post");

        MultiPvArrays.clearAll(getOptionSlots());

        setStateSync(EngineState.ANALYZING);
        this.searchStartNanos = System.nanoTime();
        sendCommand("analyze");
    }

    /**
     * The value sent is whatever getThreads2 returns after setThreadCount, not the raw argument.
     */
    private final void sendCoresIfSupported(int threads) {
        if (smpEnabled) {
            setThreadCount(threads);
            sendCommand("cores " + getThreads2());
        }
    }

    /**
     * Case-sensitive prefix test on the name from the myname feature. It is false while no name
     * has been set.
     */
    private final boolean isScorpio() {
        String customName = getCustomName();
        return customName != null && StringsKt.startsWith(customName, "Scorpio_", false);
    }

    /**
     * The variant command is sent at most once after each "new", which clears fischerRandomSent.
     * Passing false does nothing.
     */
    private final void enableFischerRandom(boolean enable) {
        // Enabling Fischer random is only allowed while the variants feature has not ruled it out.
        Assertions.check(!enable || standardVariantSupported);
        if (!fischerRandomSent && enable) {
            sendCommand("variant fischerandom");
            fischerRandomSent = true;
        }
    }

    /**
     * Takes the lock so that createParseRequest and the scheduled move handling never see a
     * half-made state change.
     */
    private final void setStateSync(EngineState state) {
        synchronized (this) {
            setStateInternal(state);
        }
    }

    /**
     * A declared "cores" option implies SMP. This can only turn the flag on, never off.
     */
    private final void updateSmpFromOptions() {
        if (findOption("cores") != null) {
            this.smpEnabled = true;
        }
    }

    /**
     * Returns the first option whose name equals the argument exactly, or null.
     */
    private final EngineOptionControl findOption(final String name) {
        return CollectionsKt.firstOrNull(engineOptions, new Function1<EngineOptionControl, Boolean>() {
            @Override
            public Boolean invoke(EngineOptionControl option) {
                return Intrinsics.areEqual(option.getName(), name);
            }
        });
    }

    /**
     * Delivers the rest of the line after the prefix as info, on the scheduler. Example: "telluser
     * hello" gives "hello".
     */
    private static boolean handleTellPrefix(final XboardEngine engine, final String line, final String prefix) {
        if (StringsKt.startsWith(line, prefix, false)) {
            engine.getScheduler().schedule(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    engine.notifyInfo(line.substring(prefix.length()));
                    return Unit.INSTANCE;
                }
            });
            return true;
        }
        return false;
    }

    private final boolean handleTellCommand(final String line) {
        if (handleTellPrefix(this, line, "telluser ")) {
            return true;
        }
        if (handleTellPrefix(this, line, "tellopponent ")) {
            return true;
        }
        if (handleTellPrefix(this, line, "tellall ")) {
            return true;
        }
        // 14 is the length of "tellusererror ", so the error text starts right after it.
        if (StringsKt.startsWith(line, "tellusererror ", false)) {
            getScheduler().schedule(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    notifyError(line.substring(14));
                    return Unit.INSTANCE;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Parses "feature k=v ..." into a map. Values are either quoted, which lets them hold spaces,
     * or bare up to the next space. Any malformed token rejects the whole line with null. Example:
     * feature myname="Foo 1.0" done=1 gives myname to Foo 1.0 and done to 1.
     */
    private final HashMap<String, String> parseFeatureLine(String line) {
        if (!StringsKt.startsWith(line, "feature ", false)) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        int i = 8; // Skip "feature "
        while (i < line.length()) {
            int equalsIndex = StringsKt.indexOf(line, '=', i, false);
            // Rejects a missing '=', an empty key, or '=' as the last character.
            if (equalsIndex == -1 || equalsIndex == i || equalsIndex == StringsKt.getLastIndex(line)) {
                return null;
            }
            String key = line.substring(i, equalsIndex);
            char charAt = line.charAt(equalsIndex + 1);
            // A quoted value runs to the next quote. An empty "" or a missing closing quote
            // returns null.
            if (charAt == '\"') {
                int valueStart = equalsIndex + 2;
                if (valueStart == StringsKt.getLastIndex(line)) {
                    return null;
                }
                int closingQuote = StringsKt.indexOf(line, '\"', valueStart, false);
                if (closingQuote == -1 || closingQuote == valueStart) {
                    return null;
                }
                result.put(key, line.substring(valueStart, closingQuote));
                if (closingQuote == StringsKt.getLastIndex(line)) {
                    break;
                } else if (line.charAt(closingQuote + 1) != ' ') {
                    return null;
                } else {
                    i = closingQuote + 2;
                }
            } else {
                int spaceIndex = StringsKt.indexOf(line, ' ', equalsIndex + 1, false);
                if (spaceIndex != -1) {
                    // "k= x" would mean an empty bare value, so the line is rejected.
                    if (spaceIndex == equalsIndex + 1) {
                        return null;
                    }
                    result.put(key, line.substring(equalsIndex + 1, spaceIndex));
                    i = spaceIndex + 1;
                } else {
                    result.put(key, line.substring(equalsIndex + 1));
                    break;
                }
            }
        }
        return result;
    }

    /**
     * "move e2e4" gives "e2e4" and a bare "move " gives "". A line like "12. ... e7e5" gives
     * "e7e5" through PV_MOVE_PATTERN. Anything else gives null.
     */
    private final String parseMoveLine(String line) {
        if (StringsKt.startsWith(line, "move ", false)) {
            if (5 == line.length()) {
                return "";
            }
            return line.substring(5);
        }
        java.util.regex.Matcher PV_MOVE = PV_MOVE_PATTERN.matcher(line);
        if (PV_MOVE.matches()) {
            return PV_MOVE.group(1);
        }
        return null;
    }

    /**
     * Only "1" and "0" count. A missing key or any other value returns null, which leaves the
     * matching field unchanged.
     */
    private final Boolean parseBooleanOption(HashMap<String, String> features, String key) {
        String value = features.get(key);
        if (value != null) {
            switch (value) {
                case "1":
                    return true;
                case "0":
                    return false;
            }
        }
        return null;
    }

    /**
     * Patterns are tried in order and the first match wins. String and path options become
     * PathEngineOption with false, file options with true. For spin and slider, groups 2 to 4 go
     * to IntOption in order. A number outside int range throws NumberFormatException.
     */
    private final EngineOptionControl parseOption(String line) {
        java.util.regex.Matcher CHECK_OPTION = CHECK_OPTION_PATTERN.matcher(line);
        if (CHECK_OPTION.matches()) {
            return new BooleanOption(
                    CHECK_OPTION.group(1),
                    Intrinsics.areEqual(CHECK_OPTION.group(2), "1")
            );
        }

        java.util.regex.Matcher STRING_OPTION = STRING_OPTION_PATTERN.matcher(line);
        if (STRING_OPTION.matches()) {
            return new PathEngineOption(
                    STRING_OPTION.group(1),
                    STRING_OPTION.group(2),
                    false
            );
        }

        java.util.regex.Matcher FILE_OPTION = FILE_OPTION_PATTERN.matcher(line);
        if (FILE_OPTION.matches()) {
            return new PathEngineOption(
                    FILE_OPTION.group(1),
                    FILE_OPTION.group(2),
                    true
            );
        }

        java.util.regex.Matcher PATH_OPTION = PATH_OPTION_PATTERN.matcher(line);
        if (PATH_OPTION.matches()) {
            return new PathEngineOption(
                    PATH_OPTION.group(1),
                    PATH_OPTION.group(2),
                    false
            );
        }

        java.util.regex.Matcher SPIN_OPTION = SPIN_OPTION_PATTERN.matcher(line);
        if (SPIN_OPTION.matches()) {
            return new IntOption(
                    EngineBackend.Companion.getThreadsSlot(),
                    SPIN_OPTION.group(1),
                    Integer.parseInt(SPIN_OPTION.group(2)),
                    Integer.parseInt(SPIN_OPTION.group(3)),
                    Integer.parseInt(SPIN_OPTION.group(4))
            );
        }

        java.util.regex.Matcher SLIDER_OPTION = SLIDER_OPTION_PATTERN.matcher(line);
        if (SLIDER_OPTION.matches()) {
            return new IntOption(
                    EngineBackend.Companion.getThreadsSlot(),
                    SLIDER_OPTION.group(1),
                    Integer.parseInt(SLIDER_OPTION.group(2)),
                    Integer.parseInt(SLIDER_OPTION.group(3)),
                    Integer.parseInt(SLIDER_OPTION.group(4))
            );
        }

        java.util.regex.Matcher COMBO_OPTION = COMBO_OPTION_PATTERN.matcher(line);
        if (COMBO_OPTION.matches()) {
            // Entries are separated by " /// ". The first entry starting with '*' is the default,
            // and the star is stripped from every entry. Example: "Solid /// *Normal /// Risky"
            // gives default Normal and list [Solid, Normal, Risky]. With no star, the default is
            // null.
            List<String> list = StringsKt.split(COMBO_OPTION.group(2), new String[]{" /// "}, false, 0);

            Iterator<String> iterator = list.iterator();
            String startOfList = null;
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (StringsKt.startsWith(str, '*', false)) {
                    startOfList = str;
                    break;
                }
            }

            // Create a new list with the leading '*' marker stripped from the default entry
            java.util.ArrayList<String> newList = new java.util.ArrayList<>(list.size());
            for (String str : list) {
                if (StringsKt.startsWith(str, '*', false)) {
                    newList.add(str.substring(1));
                } else {
                    newList.add(str);
                }
            }
            String defaultValue = startOfList != null ? startOfList.substring(1) : null;

            return new ComboOption(
                    COMBO_OPTION.group(1),
                    defaultValue,
                    newList
            );
        }
        return null;
    }

    @Override
    protected void queueCommand(String line) {
        // Option lines are tried first because "feature option=..." would also parse as a plain
        // feature map.
        EngineOptionControl option = parseOption(line);
        if (option != null) {
            this.featureSeen = true;
            engineOptions.add(option);
            return;
        }

        HashMap<String, String> featureLine = parseFeatureLine(line);
        if (featureLine != null) {
            this.featureSeen = true;

            // The name is set on the scheduler, so isScorpio sees it only after that task runs.
            final String customName = featureLine.get("myname");
            if (customName != null && !customName.isEmpty()) {
                getScheduler().schedule(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        setCustomName(customName);
                        return Unit.INSTANCE;
                    }
                });
            }

            // Comma-separated and trimmed. A list lacking fischerandom clears the flag, while a
            // line without variants leaves it alone.
            String variantsString = featureLine.get("variants");
            if (variantsString != null) {
                java.util.ArrayList<String> trimmedVariants = new java.util.ArrayList<>();
                for (String v : StringsKt.split(variantsString, new char[]{','}, false, 0)) {
                    trimmedVariants.add(StringsKt.trim(v).toString());
                }
                if (!trimmedVariants.contains("fischerandom")) {
                    this.standardVariantSupported = false;
                }
            }

            Boolean userMove = parseBooleanOption(featureLine, "usermove");
            if (userMove != null) {
                this.userMoveEcho = userMove;
            }

            Boolean time = parseBooleanOption(featureLine, "time");
            if (time != null) {
                this.timeControlEnabled = time;
            }

            Boolean smp = parseBooleanOption(featureLine, "smp");
            if (smp != null) {
                this.smpEnabled = smp;
            }

            Boolean setboard = parseBooleanOption(featureLine, "setboard");
            if (setboard != null) {
                this.setboardMode = setboard;
            }

            // Only done=1 completes startup. With done=0 the start timer is left running.
            Boolean done = parseBooleanOption(featureLine, "done");
            if (done != null && done) {
                getScheduler().schedule(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        completeStartup();
                        return Unit.INSTANCE;
                    }
                });
            }

            return;

        }

        // An error reply still shows that the engine speaks the protocol.
        java.util.regex.Matcher ERROR = ERROR_PATTERN.matcher(line);
        if (ERROR.matches()) {
            this.featureSeen = true;
            return;
        }

        // Handle telluser, tellopponent, tellall, tellusererror...
        if (handleTellCommand(line)) {
            this.featureSeen = true;
        }
    }

    @Override
    protected void completeStartup() {
        startTimer.cancel();
        updateSmpFromOptions();
        super.completeStartup();
    }

    /**
     * Sends a level with 0 moves per period, since both sides must have equal controls. Example:
     * 90 seconds gives "level 0 1:30 0", and 300 seconds with increment 2 gives "level 0 5 2".
     */
    private final void sendLevel(int timeSeconds, int incrementSeconds, int realTimeSeconds, int realIncrementSeconds) {
        Assertions.check(timeSeconds == realTimeSeconds);
        Assertions.check(incrementSeconds == realIncrementSeconds);

        int mins = timeSeconds / 60;
        int secs = timeSeconds % 60;
        if (secs == 0) {
            sendCommand("level 0 " + mins + " " + incrementSeconds);
        } else {
            sendCommand("level 0 " + mins + ":" + secs + " " + incrementSeconds);
        }
    }

    /**
     * The new position is appended under the lock before the move is sent, so output parsed after
     * the move uses the right position. Chess960 positions use toNotation and all others use
     * coordinates.
     */
    private final void applyEngineMove(Move move) {
        Position oldPosition = this.currentPosition();
        Position newPosition = oldPosition.withMove(move, false);

        synchronized (this) {
            this.moveHistory = CollectionsKt.plus(this.moveHistory, newPosition);
        }

        String moveName;
        if (oldPosition.isChess960()) {
            moveName = move.toNotation(oldPosition);
        } else {
            moveName = move.toCoordinates();
        }

        if (this.userMoveEcho) {
            sendCommand("usermove " + moveName);
        } else {
            sendCommand(moveName);
        }
    }

    private final void sendPieces(Position position, Side side) {
        // Each occupied square of the given side is sent as an uppercase piece letter followed by
        // the square name.
        for (int square = 0; square < 64; square++) {
            Piece piece = position.pieceAt(square);
            if (piece != Piece.NONE && piece.getColor() == side) {
                sendCommand(
                        Character.toUpperCase(piece.getSymbol())
                                + Position.Companion.squareName(square)
                );
            }
        }
    }

    private final void sendBoard(List<? extends Position> positionHistory) {
        Position position = CollectionsKt.last(positionHistory);
        Position lastPosition = CollectionsKt.last(this.moveHistory);
        // The board is not resent when the engine already holds an equal last position with the
        // same side to move.
        if (position.equalsPosition(lastPosition) && position.getSideToMove() == lastPosition.getSideToMove()) {
            return;
        }

        synchronized (this) {
            // Copying the caller's list keeps later changes to it out of moveHistory.
            this.moveHistory = new ArrayList<>(positionHistory);
        }

        if (setboardMode) {
            sendCommand("setboard " + FenWriter.toFen(position));
        } else {
            // Edit mode: "#" clears the board, white pieces are entered, "c" switches to black,
            // and "." leaves edit mode. The side to move is then set with "white" or "black".
            sendCommand("edit");
            sendCommand("#");
            sendPieces(position, Side.WHITE);
            sendCommand("c");
            sendPieces(position, Side.BLACK);
            sendCommand(".");
            if (position.isWhiteToMove()) {
                sendCommand("white");
            } else {
                sendCommand("black");
            }
        }
    }

    private final void sendTime(int myTime, int otherTime) {
        // Both clocks are divided by 10 before sending, so 25000 goes out as 2500.
        sendCommand("time " + (myTime / 10));
        sendCommand("otim " + (otherTime / 10));
    }

    /**
     * Booleans go out as 1 or 0, integers in decimal and strings as they are. Any other type fails
     * the unreachable assertion.
     */
    private final void sendOption(String name, Object value) {
        if (value instanceof Boolean) {
            sendBoolOption(name, (Boolean) value);
        } else if (value instanceof Integer) {
            sendIntOption(name, (Integer) value);
        } else if (value instanceof String) {
            sendStringOption(name, (String) value);
        } else {
            Assertions.unreachable();
        }
    }

    private final void sendIntOption(String name, int value) {
        sendStringOption(name, String.valueOf(value));
    }

    private final void sendBoolOption(String name, boolean value) {
        sendStringOption(name, value ? "1" : "0");
    }

    private final void sendStringOption(String name, String value) {
        sendCommand("option " + name + "=" + value);
    }

    /**
     * The caller must hold the lock. A state event is emitted only when crossing between STOPPED
     * and non-STOPPED, so SEARCHING to ANALYZING emits nothing.
     */
    private final void setStateInternal(EngineState state) {
        if (state == engineState) {
            return;
        }

        boolean oldStopped = engineState == EngineState.STOPPED;
        boolean newStopped = state == EngineState.STOPPED;
        engineState = state;

        if (oldStopped != newStopped) {
            getScheduler().schedule(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    EmittersKt.emitUnit(getStateEvents().getValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Never empty: the list starts with the start position, grows through plus, and sendBoard only
     * copies a list whose last element it has already read.
     */
    private final Position currentPosition() {
        return CollectionsKt.last(moveHistory);
    }

    /**
     * Requires one extra position, with every earlier position and side to move equal. Example: 3
     * known positions and a 4-position history sharing those 3 give the move from the third to the
     * fourth. The result of getMoveTo is returned as is.
     */
    private final Move matchSingleMove(List<? extends Position> positionHistory) {
        if (positionHistory.size() != moveHistory.size() + 1) {
            return null;
        }

        for (int i = 0, to = CollectionsKt.getLastIndex(moveHistory); i <= to; i++) {
            Position oldPosition = moveHistory.get(i);
            Position newPosition = positionHistory.get(i);
            if (!oldPosition.equalsPosition(newPosition)) {
                return null;
            }
            if (oldPosition.getSideToMove() != newPosition.getSideToMove()) {
                return null;
            }
        }

        return CollectionsKt.last(moveHistory).getMoveTo(CollectionsKt.last(positionHistory));
    }

    @Override
    protected void handleUnknownLine(final String line) {
        final String MOVE;

        // Every notification below is scheduled rather than called on the reading thread.
        MOVE = parseMoveLine(line);
        if (MOVE != null) {
            if (Intrinsics.areEqual(MOVE, "")) {
                getScheduler().schedule(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Log2.INSTANCE.info(new Function0<String>() {
                            @Override
                            public String invoke() {
                                return "received invalid command from engine: " + line;
                            }
                        });
                        notifyFinished();
                        return Unit.INSTANCE;
                    }
                });
            } else if (Intrinsics.areEqual(MOVE, "@@@@")) {
                getScheduler().schedule(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        notifyNoMove();
                        return Unit.INSTANCE;
                    }
                });
            } else {
                // The move is parsed against the current position when the line is read.
                final Move move = Move.factory.parseLenient(MOVE, currentPosition());

                if (move == null) {
                    getScheduler().schedule(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Log2.INSTANCE.info(new Function0<String>() {
                                @Override
                                public String invoke() {
                                    return "illegal move from engine: " + MOVE;
                                }
                            });
                            notifyReady();
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    getScheduler().schedule(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Log2.INSTANCE.trace(new Function0<String>() {
                                @Override
                                public String invoke() {
                                    return "got move " + move + " from engine";
                                }
                            });
                            // The next position is computed when the task runs. Stopping and
                            // appending under one lock keeps createParseRequest from seeing one
                            // change without the other.
                            Position nextPosition = currentPosition().withMove(move, false);
                            synchronized (XboardEngine.this) {
                                setStateInternal(EngineState.STOPPED);
                                moveHistory = CollectionsKt.plus(moveHistory, nextPosition);
                            }

                            notifyBestMove(move, null);
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        } else if (Intrinsics.areEqual(line, "resign")) {
            getScheduler().schedule(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    notifyNoMove();
                    return Unit.INSTANCE;
                }
            });
        } else {
            // Tell lines are forwarded as notifications; the result is not used here.
            if (handleTellCommand(line)) {
            }
        }
    }

    @Override
    protected void onInfoParsed(final PvInfo info) {
        // Nodes per second are computed from the time of the last go or analyze.
        updateNps(info, this.searchStartNanos);
        notifyInfoUpdate(info);

        // Only the first PV move matters. In MOVE_FORCED it ends the search and is reported at
        // once; otherwise it is stored in slot 1 with its win probability for requestReset.
        final Move move = CollectionsKt.firstOrNull(info.getPv());
        if (move != null) {
            if (engineState == EngineState.MOVE_FORCED) {
                cancelPending();
                setStateSync(EngineState.STOPPED);
                MultiPvArrays.clearAll(getOptionSlots());
                sendCommand("exit");
                notifyBestMove(move, null);
            } else {
                setOptionSlot(1, new BestMove(move, info.getWinProbability()));
            }
        }
    }

    @Override
    protected PvInfo createPvInfo(final PvParseRequest req) {
        // Group 1 is depth, 2 is score and 3 is nodes; the third number on the line is matched but
        // not captured. Group 7 is read only when group 6 matched. Group 9 is the PV text.
        // Example: "12 35 104 123456 e2e4 e7e5" gives depth 12, score 35, nodes 123456 and PV
        // "e2e4 e7e5".
        java.util.regex.Matcher INFO = INFO_PATTERN.matcher(req.getLine());
        if (!INFO.matches()) {
            return null;
        }

        PvInfo pvInfo = new PvInfo();
        pvInfo.setDepth(Integer.parseInt(INFO.group(1)));
        pvInfo.setScore(Integer.parseInt(INFO.group(2)));
        pvInfo.setNodes(Long.parseLong(INFO.group(3)));

        if (INFO.group(6) != null) {
            pvInfo.setNps(Integer.parseInt(INFO.group(7)));
        }
        String moveStr = INFO.group(9);

        Position position = CollectionsKt.last(req.getPosition());
        pvInfo.setPosition(position);

        ArrayList<Move> moves = new ArrayList<>();
        // Each move is parsed against the position after the previous one. The first illegal move
        // ends the PV, and the moves before it are kept.
        for (final String m : StringsKt.split(moveStr, new char[]{' '}, false, 0)) {
            final Move move = Move.factory.parseLenient(m, position);
            if (move != null) {
                moves.add(move);
                position = position.withMove(move, false);
            } else {
                Log2.INSTANCE.debug(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "illegal pv move from engine: " + m;
                    }
                });
                break;

            }
        }
        pvInfo.setPv(moves);

        return pvInfo;
    }

    static {
        // Lines look like "Error (reason): text". PV_MOVE_PATTERN accepts a move number with or
        // without a dot, then " ... " and the move.
        INFO_PATTERN = Pattern.compile("\\s*" + NUMBER + "\\s+" + NUMBER + "\\s+" + "-?[0-9]+" + "\\s+" + NUMBER + "(\\s+" + NUMBER + ")?" + "(\\s+" + NUMBER + ")?" + "(.+?\t|\\s+)?" + "(.+)");
        ERROR_PATTERN = Pattern.compile("Error \\(.+?\\): .+");
        CHECK_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -check (0|1)\"");
        STRING_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -string (.*)\"");
        SPIN_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -spin " + NUMBER + " " + NUMBER + " " + NUMBER + "\"");
        SLIDER_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -slider " + NUMBER + " " + NUMBER + " " + NUMBER + "\"");
        FILE_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -file (.*)\"");
        PATH_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -path (.*)\"");
        COMBO_OPTION_PATTERN = Pattern.compile("feature option=\"(.+?) -combo (.*)\"");
        PV_MOVE_PATTERN = Pattern.compile("[0-9]+\\.? \\.\\.\\. (.+)");
    }
}
