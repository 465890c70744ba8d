/*
 * Runs chess position analysis over several engines at once: one AnalysisSubpage per analysis
 * engine plus a summary page with one row per engine, reporting outcomes as events on the
 * controller's own bus (Move2, ScoreChanged, EgtbLoaded and others). Callers feed positions
 * through setPositions, which clears everything tied to the old position and installs a State:
 * Ended when the game is decided, Searching otherwise. The state's enter runs once, then applyTo
 * runs for each subpage and applyToRow for each summary row. Engine set changes from the engine
 * manager arrive as EnginesChangedEvent, and syncEngines diffs the subpage map against them and
 * restarts the engines. Auto analysis is driven by a BackendHolder timer together with
 * requestMove, and getAverageEval merges the game result, the tablebase answer and the engine
 * scores into one number that averageEvalFlow exposes.
 */
package com.dorsatec.acidapechess;

import android.text.SpannedString;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.host.Dispatcher;
import com.pelnoria.apeapp.core.host.TimerKt;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.dorsatec.acidapechess.core.AnalysisData;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameResultScores;
import com.dorsatec.acidapechess.board.arrow.MoveArrow;
import com.dorsatec.acidapechess.egtb.EgtbQuery;
import com.dorsatec.acidapechess.egtb.EgtbResult;
import com.dorsatec.acidapechess.egtb.Wdl;
import com.dorsatec.acidapechess.engine.core.EvalFormatter;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.multipv.MultiPvArrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;
import com.pelnoria.apeapp.core.AppContextProvider;
import app.ui.widget.AppScoped;
import app.chess.board.GameEndState;
import app.chess.board.GameOutcome;
import app.chess.board.MoveGenerator;
import app.chess.board.Side;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.OpeningIndex;
import app.chess.board.Position;

/**
 * Keeps its subpages in insertion order, keyed by engine config. It registers itself on the
 * summary page's bus, the engine manager's bus and each subpage's bus. close must be called to
 * undo these registrations and to close the view and every subpage.
 */
public final class AnalysisController implements AppScoped, Disposable2 {

    /**
     * Property metadata handed to automaticResultDelegate's getValue and setValue; index 0 is the
     * only entry and both accessors use it.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnalysisController.class, "_automaticResult",
                    "get_automaticResult()Lcom/pelnoria/chesslib/GameResult;", 0))};
    public static final Companion Companion = new Companion();
    /**
     * Copy of the history last accepted by setPositions, whose last element is the analyzed
     * position; null until a call gets past the initialization check.
     */
    private List<? extends Position> positions;
    /**
     * Current Searching or Ended state, reapplied to every subpage by syncEngines(true) once
     * restarted engines finish initializing.
     */
    private State state;
    /**
     * Non-null while auto analysis runs; holds the driving subpage and its seconds per move.
     * startAutoAnalysis requires it to be null, and stopSearch clears it.
     */
    private BackendHolder pendingSearch;
    /**
     * Tablebase query for the current position. startEgtbQuery requires it to be null;
     * setPositions, showEgtbFailure and close drop it.
     */
    private EgtbQuery egtbQuery;
    /**
     * Last tablebase answer. getAverageEval ranks it above every engine score.
     */
    private EgtbResult egtbResult;
    /**
     * Set on the first tablebase failure and never cleared, so the failure dialog appears at most
     * once per controller.
     */
    private boolean egtbFailureShown;
    /**
     * The forced move, set by Searching.enter when the position has exactly one legal move and
     * cleared by setPositions. While it is set, requestMove plays it and the tablebase handlers
     * leave the header alone.
     */
    private Move analysisResult;
    private boolean paused;
    private final BaseComponent appContext;
    private final Observable<Unit> onClosed;
    private final EventBus eventBus;
    private final LinkedHashMap<EngineConfig, AnalysisSubpage> subpages;
    /**
     * Scheduler tied to this controller's closing, so work posted through it and not yet run is
     * dropped once close runs.
     */
    private final ScopeScheduler closeables;
    /**
     * Game result decided by the Ended state. Every change fires averageEvalFlow's signal, because
     * getAverageEval reads this value first.
     */
    private final ObservableProperty<AnalysisController, GameResult> automaticResultDelegate;
    /**
     * Remembered so that subpages created later in syncEngines start with the same setting.
     */
    private boolean canForceMove;
    /**
     * Built on getAverageEval. Whatever changes one of that method's inputs (result, tablebase
     * answer, engine lines, engine set) emits on its getOnChanged.
     */
    private final ReadOnlyObservable<Double> averageEvalFlow;
    private final AnalysisSummaryPage view;

    /**
     * The view and the bus registrations must exist before syncEngines builds rows and subpages.
     * It is called with false because no state exists yet to reapply; the engines are still
     * created and restarted.
     */
    public AnalysisController(BaseComponent appContext) {
        this.appContext = appContext;
        onClosed = new Observable<>();
        eventBus = EventBusFactory.createEventBus(this);
        subpages = new LinkedHashMap<>();
        closeables = Disposable2.DisposableKt.closeOnClosed(this, ScopeSchedulerKt.createScopeScheduler(this));
        automaticResultDelegate = ValueStates.pairState(this, (GameResult) null, (owner, result) -> {
            EmittersKt.emitUnit(owner.getAverageEvalFlow().getOnChanged());
            return Unit.INSTANCE;
        });
        canForceMove = true;
        averageEvalFlow = ObservableFactoryKt.createDerivedFlow(
                new PropertyReference0Impl(this, AnalysisController.class, "averageEval", "getAverageEval()D", 0) {
                    @Override
                    public Object get() {
                        return ((AnalysisController) receiver).getAverageEval();
                    }
                });
        view = new AnalysisSummaryPage(AppContextKt.getContext(this));
        view.getEventBus().register2(this);
        AppAccessorsKt.getEngineManager(this).getEventBus().register2(this);
        syncEngines(false);
        // The relative-eval display setting only changes how stored scores are shown, so the rows
        // are redrawn without any new engine data.
        observe(AppAccessorsKt.getSettingsManager(this).getDisplayRelativeEvalSetting(), unit -> {
            refreshScores();
            return Unit.INSTANCE;
        });
    }

    private final GameResult getAutomaticResult() {
        return automaticResultDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Posts EgtbLoaded even for null, which setPositions uses to withdraw an old answer. Then it
     * nudges averageEvalFlow, since the tablebase answer outranks engine scores.
     */
    private final void setEgtbResult(EgtbResult result) {
        egtbResult = result;
        eventBus.post(new EgtbLoaded(result));
        EmittersKt.emitUnit(averageEvalFlow.getOnChanged());
    }

    /**
     * Callback for each subpage's initAnalysis. onResult runs only when the callback finds every
     * subpage with init completed, so with three subpages the earlier finishers see an unfinished
     * one and return. The subpage argument is only logged.
     */
    private final void initSubpage(AnalysisSubpage subpage, Function0<Unit> onResult) {
        Log2.INSTANCE.trace(() -> "subpage=" + AppUtils.quote(subpage.getEngineInfo().toString()));
        boolean allInitialized = true;
        for (AnalysisSubpage other : getSubpages2()) {
            if (!other.getInitCompleted()) {
                allInitialized = false;
                break;
            }
        }
        if (allInitialized) {
            Log2.INSTANCE.trace(() -> "    all subpages initialized");
            onResult.invoke();
        }
    }

    /**
     * Shared by the query's error callback and by an illegal tablebase move. Dropping egtbQuery
     * makes requestMove fall back to the engine. The header is cleared only when no forced move
     * owns it, and the dialog is shown only the first time.
     */
    private final void showEgtbFailure() {
        egtbQuery = null;
        if (analysisResult == null) {
            view.setHeader(null, null, null);
        }
        forEachSubpage(subpage -> {
            subpage.setQueryingEgtb(false);
            return Unit.INSTANCE;
        });
        if (!egtbFailureShown) {
            egtbFailureShown = true;
            new MessageDialog(AppContextKt.getContext(this),
                    AppAccessorsKt.getStringById(2131624339),
                    AppAccessorsKt.getStringById(2131624338), 0, 0, 0, 0, 120, null).show();
        }
    }

    private final void handleEgtbResult(Position position, EgtbResult result) {
        // Legality is checked against the position the tablebase answered for, not the
        // controller's last position.
        if (!result.getBestMove().isLegal(result.getPosition())) {
            Log2.INSTANCE.warn(() -> "illegal move from EGTB: " + result.getBestMove() + " (for " + result.getPosition() + ")");
            showEgtbFailure();
            return;
        }
        // A forced move keeps its own header, so the tablebase verdict is shown only when there is
        // none.
        if (analysisResult == null) {
            view.setHeader(AppAccessorsKt.getGameListState(this).forOutcome(result), result.getWdl().getLabel(),
                    buildEgtbText(position, result));
        }
        forEachSubpage(subpage -> {
            subpage.setQueryingEgtb(false);
            subpage.setEgtbResult(result);
            return Unit.INSTANCE;
        });
        setEgtbResult(result);
        // During auto analysis the tablebase move is played right away.
        if (analysisResult == null && pendingSearch != null) {
            eventBus.post(new Move2(result.getBestMove()));
        }
    }

    private final void setAutomaticResult(GameResult result) {
        automaticResultDelegate.setValue(this, delegatedProperties[0], result);
    }

    /**
     * seconds is the time per move. The holder's timeout asks its own subpage for a move, and the
     * first request is made here at once. The timer is armed only later, by
     * Searching.continueAutoAnalysis.
     */
    private final void startAutoAnalysis(AnalysisSubpage subpage, int seconds) {
        Assertions.check(pendingSearch == null);
        forEachSubpage(other -> {
            other.setAutoAnalyzing(true);
            return Unit.INSTANCE;
        });
        pendingSearch = new BackendHolder(subpage, seconds, () -> {
            // The field is read when the timer fires, by which time it holds this holder.
            requestMove(pendingSearch.getSubpage());
            return Unit.INSTANCE;
        });
        requestMove(subpage);
    }

    /**
     * Blanks the header to a querying text and clears every subpage's tablebase result before
     * start. egtbQuery is assigned before start, so if start reports an error straight away,
     * showEgtbFailure's reset of the field is not overwritten.
     */
    private final void startEgtbQuery(Position position) {
        Assertions.check(egtbQuery == null);
        Log2.INSTANCE.trace(() -> "position=" + String.valueOf(position));
        EgtbQuery query = new EgtbQuery(getAppContext(), position);
        query.setOnResult(result -> {
            handleEgtbResult(position, result);
            return Unit.INSTANCE;
        });
        query.setOnError(() -> {
            showEgtbFailure();
            return Unit.INSTANCE;
        });
        egtbQuery = query;
        if (analysisResult == null) {
            view.setHeader(null, AppAccessorsKt.getStringById(2131624268), null);
        }
        forEachSubpage(subpage -> {
            subpage.setQueryingEgtb(true);
            subpage.setEgtbResult(null);
            return Unit.INSTANCE;
        });
        egtbQuery.start();
    }

    /**
     * Unregisters first, so events the subpage posts while closing no longer reach this
     * controller.
     */
    private final void closeSubpage(AnalysisSubpage subpage) {
        subpage.getEventBus().unregister(this);
        subpage.close();
    }

    /**
     * Works with or without a running search: it cancels the timer if there is one, then clears
     * the auto-analyzing flag on every subpage.
     */
    private final void stopSearch() {
        BackendHolder holder = pendingSearch;
        if (holder != null) {
            holder.cancel();
        }
        pendingSearch = null;
        forEachSubpage(subpage -> {
            subpage.setAutoAnalyzing(false);
            return Unit.INSTANCE;
        });
    }

    // A forced move or a tablebase move is played directly; otherwise the engine is asked to move.
    private final void requestMove(AnalysisSubpage subpage) {
        Move forcedMove = analysisResult;
        if (forcedMove != null) {
            eventBus.post(new Move2(forcedMove));
            return;
        }
        // A query that is still running has no result yet, so the engine path is taken.
        EgtbQuery query = egtbQuery;
        if (query != null) {
            EgtbResult result = query.getResult();
            if (result != null) {
                eventBus.post(new Move2(result.getBestMove()));
                return;
            }
        }
        // A subpage whose engine has not been created gets no request.
        EngineBackend engine = subpage.getEngine();
        if (engine != null) {
            engine.reset();
        }
    }

    /**
     * Sets each row's stored score, mate and side to move again unchanged, so the row formats them
     * under the current display setting. Rows without score info get nulls and false.
     */
    private final void refreshScores() {
        for (AnalysisSummaryPage.EngineRowView row : view.getEngineViews()) {
            AnalysisSummaryPage.EngineRowView.ScoreInfo scoreInfo = row.getScoreInfo();
            Integer mate = null;
            Integer score = scoreInfo != null ? scoreInfo.getPawns() : null;
            AnalysisSummaryPage.EngineRowView.ScoreInfo scoreInfo1 = row.getScoreInfo();
            if (scoreInfo1 != null) {
                mate = scoreInfo1.getMate();
            }
            AnalysisSummaryPage.EngineRowView.ScoreInfo scoreInfo2 = row.getScoreInfo();
            row.setScore(score, mate, scoreInfo2 != null ? scoreInfo2.getWhiteMove() : false);
        }
    }

    /**
     * The move in SAN for the given position, in bold; used for forced-move and tablebase headers.
     */
    private final StyledText formatLine(Position position, Move move) {
        return new StyledText(move.toSan(position)).bold();
    }

    /**
     * Compares the manager's analysis engines with the subpage map. It rebuilds every summary row,
     * closes subpages of departed engines, creates subpages for new ones, restarts all engines,
     * then updates the core count, the add-engine button and auto analysis. With start true it
     * also reapplies the current state once all subpages are initialized.
     */
    private final void syncEngines(boolean start) {
        Collection<EngineManager.AnalysisEngine> analysisEngines =
                AppAccessorsKt.getEngineManager(this).getAnalysisEngines();
        // Computed before any change to the map, using EngineConfig equality as the key.
        ArrayList<EngineManager.AnalysisEngine> toStart = new ArrayList<>();
        for (EngineManager.AnalysisEngine engine : analysisEngines) {
            if (!subpages.containsKey(engine.getEngine())) {
                toStart.add(engine);
            }
        }
        Log2.INSTANCE.trace(() -> "start=" + start + " analysisEngines=" + AppUtils.toQuotedList(analysisEngines));
        // Rows are rebuilt from scratch in analysis-engine order. Click handlers look the subpage
        // up when clicked, because new subpages are only created further down.
        view.clearEngineViews();
        for (EngineManager.AnalysisEngine engine : analysisEngines) {
            AnalysisSummaryPage.EngineRowView row =
                    new AnalysisSummaryPage.EngineRowView(AppContextKt.getContext(this), engine.getEngine());
            // Index 1 of the engine's multi-PV arrows is its main-line indicator.
            row.setMoveIndicator(MultiPvArrays.getAt(indicatorsOf(engine), 1));
            row.setEngineName(engine.getEngine().getDisplayNameOrDefault());
            row.setWhenEngineNameClicked(() -> {
                AnalysisSubpage subpage = findSubpage(engine.getEngine());
                if (subpage != null) {
                    getEventBus().post(new SubpageSelected(subpage));
                }
                return Unit.INSTANCE;
            });
            // The row only asks the manager to remove the engine; its subpage is closed when
            // syncEngines finds the engine gone.
            row.setWhenCloseClicked(() -> {
                AppAccessorsKt.getEngineManager(this).removeAnalysisEngine(engine.getEngine());
                return Unit.INSTANCE;
            });
            view.addEngineView(row);
        }
        if (!toStart.isEmpty()) {
            // Deferred through closeables, so it is dropped if the controller closes first.
            closeables.post(() -> {
                getView().scrollToTop();
                return Unit.INSTANCE;
            });
        }

        // Subpages whose engine is no longer among the analysis engines
        Map<EngineConfig, AnalysisSubpage> removed = new LinkedHashMap<>();
        for (Map.Entry<EngineConfig, AnalysisSubpage> entry : subpages.entrySet()) {
            boolean stillUsed = false;
            for (EngineManager.AnalysisEngine engine : analysisEngines) {
                if (Intrinsics.areEqual(engine.getEngine(), entry.getKey())) {
                    stillUsed = true;
                    break;
                }
            }
            if (!stillUsed) {
                removed.put(entry.getKey(), entry.getValue());
            }
        }
        // Removed in a second pass because deleting from subpages while iterating its entry set
        // would throw ConcurrentModificationException.
        for (Map.Entry<EngineConfig, AnalysisSubpage> entry : removed.entrySet()) {
            EngineConfig key = entry.getKey();
            AnalysisSubpage subpage = entry.getValue();
            Log2.INSTANCE.trace(() -> "    engine " + AppUtils.quote(key.toString()) + " removed, closing its subpage");
            closeSubpage(subpage);
            subpages.remove(key);
            // A null ScoreChanged for every multi-PV index from MultiPv min to max lets listeners
            // clear all lines of the closed subpage.
            IntIterator pvIndices = new IntRange(MultiPv.INSTANCE.getMin(), MultiPv.INSTANCE.getMax())
                    .iterator();
            while (pvIndices.hasNext()) {
                int pvIndex = pvIndices.nextInt();
                eventBus.post(new ScoreChanged(subpage, pvIndex, null));
            }
        }

        // New subpages inherit canForceMove and their indicators, and registering on their bus
        // routes their events to the onEvent handlers below.
        for (EngineManager.AnalysisEngine engine : toStart) {
            AnalysisSubpage subpage = new AnalysisSubpage(AppContextKt.getContext(this), engine.getEngine());
            subpage.setCanForceMove(canForceMove);
            subpage.setBestMoveIndicators(indicatorsOf(engine));
            Log2.INSTANCE.trace(() -> "    engine " + AppUtils.quote(engine.getEngine().toString())
                    + " added, adding a subpage for it (indicators=" + subpage.getBestMoveIndicators() + ")");
            subpages.put(engine.getEngine(), subpage);
            subpage.getEventBus().register2(this);
        }
        // Every subpage, old or new, gets its engine (re)started here.
        forEachSubpage(subpage -> {
            Log2.INSTANCE.trace(() -> subpage.getEngine() != null
                    ? "    restarting engine " + AppUtils.quote(String.valueOf(subpage.getEngine()))
                    : "    starting engine " + AppUtils.quote(String.valueOf(subpage.getEngine())));
            subpage.restartEngine();
            return Unit.INSTANCE;
        });
        // Thread counts can change with the restarts above.
        updateTotalCores();

        // Adding is possible while some configured engine is not analyzing yet
        List<EngineConfig> allEngines = AppAccessorsKt.getEngineManager(this).getEngineList();
        boolean addEngineEnabled = false;
        for (EngineConfig config : allEngines) {
            boolean inUse = false;
            for (EngineManager.AnalysisEngine engine : analysisEngines) {
                if (Intrinsics.areEqual(engine.getEngine(), config)) {
                    inUse = true;
                    break;
                }
            }
            if (!inUse) {
                addEngineEnabled = true;
                break;
            }
        }
        boolean enabled = addEngineEnabled;
        // The summary page and every subpage show the same add-engine state, computed from all
        // configured engines.
        view.setAddEngineEnabled(enabled);
        forEachSubpage(subpage -> {
            subpage.setAddEngineEnabled(enabled);
            return Unit.INSTANCE;
        });

        // Auto analysis stops when its driving subpage's engine left. That subpage was already
        // closed in the removal pass above.
        BackendHolder holder = pendingSearch;
        if (holder != null) {
            AnalysisSubpage searchSubpage = holder.getSubpage();
            if (searchSubpage != null) {
                EngineConfig engineInfo = searchSubpage.getEngineInfo();
                if (engineInfo != null) {
                    boolean stillUsed = false;
                    for (EngineManager.AnalysisEngine engine : analysisEngines) {
                        if (Intrinsics.areEqual(engine.getEngine(), engineInfo)) {
                            stillUsed = true;
                            break;
                        }
                    }
                    if (!stillUsed) {
                        Log2.INSTANCE.trace(() -> "    stopping auto analysis because engine "
                                + AppUtils.quote(engineInfo.toString()) + " was removed");
                        stopSearch();
                    }
                }
            }
        }
        if (start) {
            // Deferred until initialization finishes, because applyTo only restarts searches on
            // subpages whose engine has started.
            onSubpagesReady(() -> {
                State current = state;
                if (current != null) {
                    forEachSubpage(subpage -> {
                        current.applyTo(this, subpage);
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
        }
        eventBus.post(new Refresh());
        EmittersKt.emitUnit(averageEvalFlow.getOnChanged());
    }

    /**
     * -1 threads means unknown. For example, threads 4, -1 and 2 give "6+ cores", all -1 gives "1+
     * cores" through the max(1, …) floor, and 4 and 2 give "6 cores". No subpages, or a total of
     * 0, hide the text with null.
     */
    private final void updateTotalCores() {
        boolean anyUnknown = false;
        for (AnalysisSubpage subpage : getSubpages2()) {
            if (subpage.getThreads() == -1) {
                anyUnknown = true;
                break;
            }
        }
        String text;
        if (anyUnknown) {
            ArrayList<Integer> threads = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(getSubpages2(), 10));
            for (AnalysisSubpage subpage : getSubpages2()) {
                threads.add(subpage.getThreads());
            }
            Collection<Integer> knownThreads = new ArrayList<>();
            for (Integer count : threads) {
                if (count != -1) {
                    knownThreads.add(count);
                }
            }
            int cores = Math.max(1, kotlin.collections.CollectionsKt.sumOfInt(knownThreads));
            text = String.format(TextUtils2.unchanged("%d+ cores"), cores);
        } else {
            int total = 0;
            for (AnalysisSubpage subpage : getSubpages2()) {
                total += subpage.getThreads();
            }
            text = total == 0 ? null
                    : String.format(TextUtils2.pluralInt("%d core", "%d cores", total), total);
        }
        view.setTotalCores(text);
    }

    // A decided game stops the analysis, otherwise the engines search the last position.
    private final State createState(List<? extends Position> list) {
        // The list must not be empty, since last throws otherwise. The legal moves of the last
        // position feed the result check and Searching, where a single move becomes the forced
        // move and each move is tried for a claimable draw.
        List<Move> forcedMoves = MoveGenerator.INSTANCE.legalMoves(kotlin.collections.CollectionsKt.last(list));
        GameResult result = GameResult.COMPANION.create(list, GameOutcome.UNFINISHED, false, forcedMoves);
        // A null result selects Searching over a copy of the list. A non-null result must carry a
        // reason text, because Ended's constructor requires one.
        return result != null ? new Ended(getAppContext(), result)
                : new Searching(getAppContext(), closeables, kotlin.collections.CollectionsKt.toList(list), forcedMoves,
                Position.Companion.findDrawType(list), findDrawClaim(list, forcedMoves));
    }

    /**
     * Does nothing when no row exists for the config, for example after that engine's row was
     * dropped.
     */
    private final void withEngineView(EngineConfig config, Function1<? super AnalysisSummaryPage.EngineRowView, Unit> action) {
        AnalysisSummaryPage.EngineRowView row = view.getEngineView(config);
        if (row != null) {
            action.invoke(row);
        }
    }

    private final void forEachSubpage(Function1<? super AnalysisSubpage, Unit> action) {
        for (AnalysisSubpage subpage : getSubpages2()) {
            action.invoke(subpage);
        }
    }

    /**
     * The best move in bold, followed by the tablebase's DTZ count formatted through a string
     * resource, in parentheses.
     */
    private final SpannedString buildEgtbText(Position position, EgtbResult result) {
        return SpannedTextBuilder.buildSpannedString(builder -> {
            builder.append(formatLine(position, result.getBestMove()));
            builder.append(String.format(" (%s)",
                    AppAccessorsKt.formatString(2131624095, Integer.valueOf(result.getDtz()))));
            return Unit.INSTANCE;
        });
    }

    /**
     * enter runs before applyTo because Searching.enter sets analysisResult, which applyTo reads
     * for setHasForcedMove. Rows are reset last.
     */
    private final void setState(State state) {
        Log2.INSTANCE.trace(() -> "state=" + String.valueOf(state));
        this.state = state;
        state.enter(this);
        forEachSubpage(subpage -> {
            state.applyTo(this, subpage);
            return Unit.INSTANCE;
        });
        for (AnalysisSummaryPage.EngineRowView row : view.getEngineViews()) {
            state.applyToRow(row);
        }
    }

    /**
     * An analysis engine's best-move indicators: the multi-PV arrows at its indicator index.
     */
    private final MoveArrow[] indicatorsOf(EngineManager.AnalysisEngine engine) {
        return AppAccessorsKt.getGameListState(this).getEngineMultiPv().get(engine.getIndicatorIndex());
    }

    /**
     * The auto-analysis comment of the driving engine's main line for position, in the form
     * AutoAnnotation reads: depth, '/', then the score in pawns or the mate from White's side
     * ("12/+0.35", "9/-3#"); null without a line for that position.
     */
    private String autoAnnotation(AnalysisSubpage subpage, Position position) {
        // Index 1 is the main line. A line computed for another position is ignored, so a stale
        // evaluation is never attached to the new move.
        EngineBackend.PvInfo line = MultiPvArrays.getAt(subpage.getPvArray(), 1);
        if (line == null || !line.getPosition().equalsPosition(position)) {
            return null;
        }
        AnalysisData data = line.toResult();
        EvalFormatter formatter = EvalFormatter.INSTANCE;
        String value = data.getSignedMate() != null
                ? formatter.formatMateScore(getApp(), data.getSignedMate(), true, Boolean.TRUE)
                : data.getSignedScore() != null ? formatter.formatPawns(data.getSignedScore()) : null;
        if (value == null) {
            return null;
        }
        // With no depth known, only the value is returned.
        return line.getDepth() != null ? line.getDepth() + "/" + value : value;
    }

    private static int pieceCount(Position position) {
        // Both sides' pieces together, compared with the tablebase's piece limit in
        // Searching.enter.
        return position.piecesOf(Side.WHITE).size() + position.piecesOf(Side.BLACK).size();
    }

    private static boolean isGameOver(Position position) {
        // Any status other than NORMAL counts as finished.
        return MoveGenerator.INSTANCE.statusFor(position, MoveGenerator.INSTANCE.legalMoves(position)) != GameEndState.NORMAL;
    }

    /**
     * The first move from the last position after which a draw becomes claimable, with the rule
     * that allows it; null when no move leads to one.
     */
    private static OpeningIndex findDrawClaim(List<? extends Position> list, List<Move> moves) {
        Position position = kotlin.collections.CollectionsKt.last(list);
        for (Move move : moves) {
            // Each move gets its own copy, so the caller's history stays unchanged; draw detection
            // needs the whole list to count repetitions.
            ArrayList<Position> next = new ArrayList<>(list);
            next.add(position.withMove(move, false));
            app.chess.board.Companion rule = Position.Companion.findDrawType(next);
            if (rule != app.chess.board.Companion.NONE) {
                return new OpeningIndex(position, move, rule);
            }
        }
        return null;
    }

    /**
     * Live view of the map's values, in the order engines were added.
     */
    public final Collection<AnalysisSubpage> getSubpages2() {
        return subpages.values();
    }

    public final AnalysisSummaryPage getView() {
        return view;
    }

    /**
     * Subscription lasts until this controller closes.
     */
    public <T> void observe(ObservableValue<? extends T> source, Function1<? super Unit, Unit> callback) {
        Disposable2.DisposableKt.observeUntilClosed(this, source, callback);
    }

    @Override
    public Observable<Unit> getOnClosed() {
        return onClosed;
    }

    // Restarts every subpage with its share of threads and calls onResult once all are initialized.
    public final void onSubpagesReady(Function0<Unit> onResult) {
        // With no subpages, initSubpage would never be called, so onResult is run here directly.
        if (getSubpages2().isEmpty()) {
            Log2.INSTANCE.trace(() -> "no subpages: invoking onResult() immediately");
            onResult.invoke();
            return;
        }
        // Available threads are split evenly with a floor of one: 8 threads over 3 subpages give 2
        // each, and 2 over 3 give 0, which is raised to 1.
        int threads = Math.max(1, AppAccessorsKt.getEngineManager(this).getAvailableThreads() / getSubpages2().size());
        Log2.INSTANCE.trace(() -> {
            ArrayList<EngineConfig> configs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(getSubpages2(), 10));
            for (AnalysisSubpage subpage : getSubpages2()) {
                configs.add(subpage.getEngineInfo());
            }
            return "subpages=" + AppUtils.toQuotedList(configs);
        });
        for (AnalysisSubpage subpage : getSubpages2()) {
            subpage.initAnalysis(threads, () -> {
                initSubpage(subpage, onResult);
                return Unit.INSTANCE;
            });
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * True when at least one subpage is searching.
     */
    public final boolean isAnyRunning() {
        for (AnalysisSubpage subpage : getSubpages2()) {
            if (subpage.isSearching()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored as well as pushed to the subpages, so syncEngines can hand it to subpages created
     * later.
     */
    public final void setCanForceMove(boolean canForceMove) {
        this.canForceMove = canForceMove;
        forEachSubpage(subpage -> {
            subpage.setCanForceMove(canForceMove);
            return Unit.INSTANCE;
        });
    }

    /**
     * Summary page and every subpage share one paused flag.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        view.setPaused(paused);
        forEachSubpage(subpage -> {
            subpage.setPaused(paused);
            return Unit.INSTANCE;
        });
    }

    /**
     * Priority order: a decided game result converted by GameResultScores, then the tablebase
     * verdict, then the first engine reporting a mate, then the mean engine score, all from
     * White's side.
     */
    public final double getAverageEval() {
        GameResult result = getAutomaticResult();
        if (result != null) {
            GameOutcome outcome = result.getCode();
            if (outcome != null) {
                Number number = GameResultScores.toScore(outcome);
                if (number != null) {
                    return number.doubleValue();
                }
            }
        }
        EgtbResult egtb = egtbResult;
        if (egtb != null) {
            boolean whiteToMove = egtb.getPosition().isWhiteToMove();
            Wdl wdl = egtb.getWdl();
            // The verdict is for the side to move and is turned into White's view. A win with
            // White to move, or a loss with Black to move, gives 999. The mirror cases fall
            // through to -999, and draws, blessed losses and cursed wins give 0.
            switch (wdl) {
                case WDL_WIN:
                    if (whiteToMove) {
                        return 999.0;
                    }
                    break;
                case WDL_DRAW:
                case WDL_BLESSED_LOSS:
                case WDL_CURSED_WIN:
                    return 0.0;
                case WDL_LOSS:
                    if (whiteToMove) {
                        break;
                    }
                    return 999.0;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return -999.0;
        }
        ArrayList<AnalysisData> analyses = new ArrayList<>();
        for (AnalysisSubpage subpage : getSubpages2()) {
            AnalysisData analysisData = subpage.getAnalysisData();
            if (analysisData != null) {
                analyses.add(analysisData);
            }
        }
        for (AnalysisData analysisData : analyses) {
            Number mate = analysisData.getSignedMate();
            if (mate != null) {
                // A signed mate of 3 gives 300.0 and -3 gives -300.0. Subpages after the first
                // mate are not consulted.
                return mate.intValue() * 100.0;
            }
        }
        // Guards the division below against an empty map.
        if (getSubpages2().isEmpty()) {
            return 0.0;
        }
        // Subpages without a score count as 0, so scores 0.5 and none average to 0.25.
        double sum = 0.0;
        for (AnalysisSubpage subpage : getSubpages2()) {
            AnalysisData analysisData = subpage.getAnalysisData();
            Double eval;
            double value;
            if (analysisData != null && (eval = analysisData.getSignedScore()) != null) {
                value = eval;
            } else {
                value = 0.0;
            }
            sum += value;
        }
        return sum / getSubpages2().size();
    }

    @Override
    public void close() {
        EmittersKt.emitUnit(getOnClosed());
        view.getEventBus().unregister(this);
        AppAccessorsKt.getEngineManager(this).getEventBus().unregister(this);
        BackendHolder holder = pendingSearch;
        if (holder != null) {
            holder.cancel();
        }
        EgtbQuery query = egtbQuery;
        if (query != null) {
            query.cancel();
        }
        egtbQuery = null;
        view.close();
        forEachSubpage(subpage -> {
            closeSubpage(subpage);
            return Unit.INSTANCE;
        });
        subpages.clear();
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    public final ReadOnlyObservable<Double> getAverageEvalFlow() {
        return averageEvalFlow;
    }

    /**
     * Exactly one subpage is shown directly; with none or several, the summary page is shown.
     */
    public final SubpageBase getActivePage() {
        return getSubpages2().size() == 1 ? kotlin.collections.CollectionsKt.first(getSubpages2()) : view;
    }

    /**
     * Null when no subpage exists for that config.
     */
    public final AnalysisSubpage findSubpage(EngineConfig config) {
        return subpages.get(config);
    }

    @Subscribe
    public final void onEvent(EngineComputationsView.EngineStateChangedEvent event) {
        updateTotalCores();
        eventBus.post(new Refresh2());
    }

    /**
     * Ignored while any subpage is still initializing, and the list is dropped rather than queued.
     * Otherwise it clears the forced move, the result, the tablebase state, the header and every
     * subpage's lines, then installs the new state. The timer is cancelled but pendingSearch is
     * kept, so Searching.enter can continue auto analysis.
     */
    public final void setPositions(List<? extends Position> list) {
        Log2.INSTANCE.trace(() -> "position=" + String.valueOf((Object) kotlin.collections.CollectionsKt.lastOrNull(list)));
        boolean notInitialized = false;
        for (AnalysisSubpage subpage : getSubpages2()) {
            if (!subpage.getInitCompleted()) {
                notInitialized = true;
                break;
            }
        }
        if (notInitialized) {
            Log2.INSTANCE.trace(() -> "    some engines are not yet initialized, not starting analysis");
            return;
        }
        positions = new ArrayList<>(list);
        analysisResult = null;
        setAutomaticResult(null);
        EgtbQuery query = egtbQuery;
        if (query != null) {
            query.cancel();
            egtbQuery = null;
            setEgtbResult(null);
        }
        BackendHolder holder = pendingSearch;
        if (holder != null) {
            holder.cancel();
        }
        view.setHeader(null, null, null);
        forEachSubpage(subpage -> {
            IntIterator pvIndices = new IntRange(MultiPv.INSTANCE.getMin(), MultiPv.INSTANCE.getMax())
                    .iterator();
            while (pvIndices.hasNext()) {
                int pvIndex = pvIndices.nextInt();
                getEventBus().post(new ScoreChanged(subpage, pvIndex, null));
            }
            subpage.setCanForceMoveNow(false);
            subpage.setQueryingEgtb(false);
            subpage.setEgtbResult(null);
            return Unit.INSTANCE;
        });
        eventBus.post(new ForcedMoveChanged(null));
        setState(createState(list));
    }

    public final EventBus getEventBus() {
        return eventBus;
    }

    @Subscribe
    public final void onEvent(EngineComputationsView.PvUpdatedEvent event) {
        withEngineView(event.getView().getEngineInfo(), row -> {
            EngineBackend.PvInfo line = MultiPvArrays.getAt(event.getView().getPvArray(), 1);
            Integer knps = null;
            Integer score = line != null ? line.getScore() : null;
            Integer mate = line != null ? line.getMate() : null;
            List<? extends Position> list = positions;
            Position position;
            boolean whiteToMove;
            if (list != null && (position = kotlin.collections.CollectionsKt.last(list)) != null) {
                whiteToMove = position.isWhiteToMove();
            } else {
                whiteToMove = false;
            }
            row.setScore(score, mate, whiteToMove);
            if (line != null) {
                Number nps = line.getNps();
                if (nps != null) {
                    knps = nps.intValue() / 1000;
                }
            }
            row.setKnps(knps);
            return Unit.INSTANCE;
        });
        EmittersKt.emitUnit(averageEvalFlow.getOnChanged());
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.AnalysisUpdatedEvent event) {
        List<? extends Position> list = positions;
        if (list != null) {
            Position position = kotlin.collections.CollectionsKt.lastOrNull(list);
            if (position != null) {
                Move move = event.getUpdate();
                if (move == null || !move.isLegal(position)) {
                    return;
                }
                eventBus.post(new Move2(move, pendingSearch != null ? autoAnnotation(pendingSearch.getSubpage(), position) : null));
            }
        }
    }

    @Subscribe
    public final void onEvent(SubpageBase.SubpageAttachedEvent event) {
        if (Intrinsics.areEqual(event.getSubpage(), view)) {
            eventBus.post(new PositionChanged());
        } else {
            AppAccessorsKt.getEngineManager(this).removeAnalysisEngine(((AnalysisSubpage) event.getSubpage()).getEngineInfo());
        }
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.BoardViewSubpageInterface_restartRequestedChanged event) {
        withEngineView(event.getSubpage().getEngineInfo(), row -> {
            row.setInitializing(event.getSubpage().isInitializing() || event.getSubpage().isStarting());
            return Unit.INSTANCE;
        });
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.BoardViewSubpageInterface_startingEngineChanged event) {
        withEngineView(event.getSubpage().getEngineInfo(), row -> {
            row.setInitializing(event.getSubpage().isInitializing() || event.getSubpage().isStarting());
            return Unit.INSTANCE;
        });
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.SubpageRefreshEvent event) {
        requestMove(event.getSubpage());
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.EngineLinesEvent event) {
        startAutoAnalysis(event.getSubpage(), event.getN());
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.SubpageOpenedEvent event) {
        stopSearch();
    }

    @Subscribe
    public final void onEvent(EngineComputationsView.PvClickedEvent event) {
        Move move = kotlin.collections.CollectionsKt.firstOrNull(event.getPv().getPv());
        if (move != null) {
            eventBus.post(new Move2(move));
        }
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.EngineMoveEvent event) {
        if (event.getIndex() == 1) {
            withEngineView(event.getSubpage().getEngineInfo(), row -> {
                BestMove searchInfo = event.getResult();
                String bestMove = null;
                if (searchInfo != null) {
                    Move move = searchInfo.getMove();
                    if (move != null) {
                        List<? extends Position> list = positions;
                        if (list != null) {
                            Position position = kotlin.collections.CollectionsKt.lastOrNull(list);
                            if (position != null) {
                                bestMove = move.toSan(position);
                            }
                        }
                    }
                }
                row.setBestMove(bestMove);
                return Unit.INSTANCE;
            });
        }
        eventBus.post(new ScoreChanged(event.getSubpage(), event.getIndex(), event.getResult()));
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.EngineMessageEvent event) {
        eventBus.post(new EngineMessage(event.getEngine(), event.getMessage()));
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.EngineInfoEvent event) {
        eventBus.post(new EngineInfoMessage(event.getEngine(), event.getMessage()));
    }

    @Subscribe
    public final void onEvent(AnalysisSubpage.EngineClosedEvent event) {
        withEngineView(event.getSubpage().getEngineInfo(), row -> {
            row.reset();
            return Unit.INSTANCE;
        });
        AnalysisSubpage subpage = event.getSubpage();
        BackendHolder holder = pendingSearch;
        if (Intrinsics.areEqual(subpage, holder != null ? holder.getSubpage() : null)) {
            stopSearch();
        }
    }

    @Subscribe
    public final void onEvent(EngineManager.EnginesChangedEvent event) {
        syncEngines(true);
    }

    /**
     * Posted when the summary page is attached.
     */
    public static final class PositionChanged {
    }

    /**
     * Posted after an engine state change, once the core text is updated.
     */
    public static final class Refresh2 {
    }

    /**
     * Posted at the end of every syncEngines.
     */
    public static final class Refresh {
    }

    /**
     * Posted when an engine name is clicked on the summary page.
     */
    public static final class SubpageSelected {
        private final AnalysisSubpage subpage;

        public SubpageSelected(AnalysisSubpage subpage) {
            this.subpage = subpage;
        }

        public final AnalysisSubpage getSubpage() {
            return subpage;
        }
    }

    /**
     * Request to play a move, posted for forced, tablebase, engine, clicked and auto-analysis
     * moves. The comment is null except for auto-analysis moves that have an annotation.
     */
    public static final class Move2 {
        private final Move move;
        private final String comment;

        public Move2(Move move) {
            this(move, null);
        }

        /** An auto-analysis move carries the engine's evaluation as its comment ("depth/score"). */
        public Move2(Move move, String comment) {
            this.move = move;
            this.comment = comment;
        }

        public final Move getMove() {
            return move;
        }

        public final String getComment() {
            return comment;
        }
    }

    /**
     * A null result means the previous answer no longer applies.
     */
    public static final class EgtbLoaded {
        private final EgtbResult result;

        public EgtbLoaded(EgtbResult result) {
            this.result = result;
        }

        public final EgtbResult getResult() {
            return result;
        }
    }

    /**
     * A null searchInfo tells listeners to clear that line of that subpage.
     */
    public static final class ScoreChanged {
        private final AnalysisSubpage subpage;
        private final int pvIndex;
        private final BestMove searchInfo;

        public ScoreChanged(AnalysisSubpage subpage, int pvIndex, BestMove searchInfo) {
            this.subpage = subpage;
            this.pvIndex = pvIndex;
            this.searchInfo = searchInfo;
        }

        public final BestMove getSearchInfo() {
            return searchInfo;
        }

        public final int getPvIndex() {
            return pvIndex;
        }

        public final AnalysisSubpage getSubpage() {
            return subpage;
        }
    }

    /**
     * A null move means the current position has no forced move.
     */
    public static final class ForcedMoveChanged {
        private final Move move;

        public ForcedMoveChanged(Move move) {
            this.move = move;
        }

        public final Move getMove() {
            return move;
        }
    }

    /**
     * An engine output line forwarded from a subpage, with the backend that produced it.
     */
    public static final class EngineMessage {
        private final EngineBackend engine;
        private final String line;

        public EngineMessage(EngineBackend engine, String line) {
            this.engine = engine;
            this.line = line;
        }

        public final EngineBackend getEngine() {
            return engine;
        }

        public final String getLine() {
            return line;
        }
    }

    public static final class EngineInfoMessage {
        private final EngineBackend engine;
        private final String line;

        public EngineInfoMessage(EngineBackend engine, String line) {
            this.engine = engine;
            this.line = line;
        }

        public final EngineBackend getEngine() {
            return engine;
        }

        public final String getLine() {
            return line;
        }
    }

    /**
     * How one position is analyzed. enter runs once with the controller; applyTo runs per subpage,
     * again after engines restart; applyToRow runs per summary row.
     */
    abstract static class State implements AppScoped {
        public State() {
        }

        public abstract void enter(AnalysisController controller);

        public abstract void applyTo(AnalysisController controller, AnalysisSubpage subpage);

        public abstract void applyToRow(AnalysisSummaryPage.EngineRowView row);
    }

    /**
     * State for an undecided game. It keeps the history, the legal moves of the last position, any
     * draw rule already met, and the first move that would make a draw claimable.
     */
    static final class Searching extends State {
        private final BaseComponent context;
        private final ScopeScheduler scheduler;
        private final List<Position> positions;
        private final List<Move> childMoves;
        private final app.chess.board.Companion drawRule;
        private final OpeningIndex openingIndex;

        public Searching(BaseComponent app, ScopeScheduler scheduler, List<? extends Position> positions,
                List<Move> childMoves, app.chess.board.Companion drawRule, OpeningIndex openingIndex) {
            this.context = app;
            this.scheduler = scheduler;
            this.positions = (List<Position>) positions;
            this.childMoves = childMoves;
            this.drawRule = drawRule;
            this.openingIndex = openingIndex;
        }

        // Auto analysis goes on with the forced move or after the engine's time; a claimable draw ends it.
        private final void continueAutoAnalysis(AnalysisController controller, BackendHolder holder, Move move) {
            // A draw already reached ends auto analysis instead of playing on.
            if (drawRule != app.chess.board.Companion.NONE) {
                controller.stopSearch();
                return;
            }
            if (move != null) {
                // Deferred through the scheduler, so the forced move is posted after enter returns
                // instead of during it.
                scheduler.post(() -> {
                    controller.getEventBus().post(new Move2(move));
                    return Unit.INSTANCE;
                });
            } else {
                // With 5 seconds per move, the timer is armed for 5000 ms, and on firing the
                // holder's callback calls requestMove.
                holder.schedule(holder.getSeconds() * 1000L);
            }
        }

        @Override
        public BaseComponent getAppContext() {
            return context;
        }

        @Override
        public void enter(AnalysisController controller) {
            Position position = kotlin.collections.CollectionsKt.last(positions);
            // Exactly one legal move makes it forced; zero or several leave analysisResult null.
            Move move = kotlin.collections.CollectionsKt.singleOrNull(childMoves);
            controller.analysisResult = move;
            if (move != null) {
                controller.getView().setHeader(AppAccessorsKt.getGameListState(this).getForcedMove(),
                        AppAccessorsKt.getStringById(2131624122), controller.formatLine(position, move));
                controller.getEventBus().post(new ForcedMoveChanged(move));
            }
            BackendHolder holder = controller.pendingSearch;
            if (holder != null) {
                continueAutoAnalysis(controller, holder, move);
            }
            // The tablebase is queried only when the piece count is within its limit.
            if (pieceCount(position) <= EgtbQuery.Companion.getMaxPieces()) {
                controller.startEgtbQuery(position);
            }
            AnalysisSummaryPage view = controller.getView();
            // A draw already reached takes precedence over a draw one move away. Without either,
            // the text is cleared.
            CharSequence text = drawRule.getMessage();
            if (text == null) {
                OpeningIndex claim = openingIndex;
                if (claim != null) {
                    text = Companion.formatDrawClaim(claim);
                } else {
                    text = null;
                }
            }
            view.setClaimableDrawText(text);
        }

        @Override
        public void applyTo(AnalysisController controller, AnalysisSubpage subpage) {
            EngineBackend engine = subpage.getEngine();
            boolean acceptsFinished = false;
            CharSequence text = null;
            if (!acceptsFinished) {
                boolean anyGameOver = false;
                for (Position position : positions) {
                    if (isGameOver(position)) {
                        anyGameOver = true;
                        break;
                    }
                }
                if (anyGameOver) {
                    subpage.stopSearch(AppAccessorsKt.getStringById(2131624018));
                    subpage.setCanForceMoveNow(false);
                    subpage.setHasForcedMove(false);
                    subpage.setClaimableDrawText(null);
                    return;
                }
            }
            subpage.setCanForceMoveNow(true);
            subpage.setHasForcedMove(controller.analysisResult != null);
            String description = drawRule.getMessage();
            if (description != null) {
                text = description;
            } else {
                OpeningIndex claim = openingIndex;
                if (claim != null) {
                    text = Companion.formatDrawClaim(claim);
                }
            }
            subpage.setClaimableDrawText(text);
            // Subpages whose engine has not started are skipped here; syncEngines(true) reapplies
            // the state once they finish initializing.
            if (subpage.engineStarted()) {
                subpage.stopSearch("");
                subpage.startSearch();
                subpage.sendMoves(positions);
            }
        }

        @Override
        public String toString() {
            return "searching " + String.valueOf((Object) kotlin.collections.CollectionsKt.lastOrNull(positions));
        }

        @Override
        public void applyToRow(AnalysisSummaryPage.EngineRowView row) {
            row.reset();
        }
    }

    /**
     * State for a decided game; the constructor throws IllegalArgumentException when the result
     * has no reason text.
     */
    private static final class Ended extends State {
        private final BaseComponent app;
        private final GameResult result;

        public Ended(BaseComponent app, GameResult result) {
            this.app = app;
            this.result = result;
            if (result.getReasonText() == null) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }

        @Override
        public BaseComponent getAppContext() {
            return app;
        }

        @Override
        public void enter(AnalysisController controller) {
            // Storing the result feeds getAverageEval, and stopSearch ends any auto analysis,
            // because no further move follows.
            controller.setAutomaticResult(result);
            controller.stopSearch();
            controller.getView().setHeader(null, result.getReasonText(), null);
            controller.getView().setClaimableDrawText(null);
        }

        @Override
        public void applyTo(AnalysisController controller, AnalysisSubpage subpage) {
            subpage.stopSearch(result.getReasonText());
            subpage.setCanForceMoveNow(false);
            subpage.setHasForcedMove(false);
            subpage.setClaimableDrawText(null);
        }

        @Override
        public String toString() {
            return "stopped, result=" + result;
        }

        @Override
        public void applyToRow(AnalysisSummaryPage.EngineRowView row) {
            row.reset();
        }
    }

    /**
     * Auto-analysis timer. schedule arms onTimeout after the delay, cancel stops a pending
     * timeout, and the app context is borrowed from the driving subpage.
     */
    public static final class BackendHolder implements AppContextProvider {
        private final AnalysisSubpage subpage;
        private final int seconds;
        private final Function0<Unit> onTimeout;
        private final Dispatcher scheduler;

        public BackendHolder(AnalysisSubpage subpage, int seconds, Function0<Unit> onTimeout) {
            this.subpage = subpage;
            this.seconds = seconds;
            this.onTimeout = onTimeout;
            scheduler = TimerKt.createTimer(this);
        }

        public final void cancel() {
            scheduler.cancel();
        }

        public final int getSeconds() {
            return seconds;
        }

        public final AnalysisSubpage getSubpage() {
            return subpage;
        }

        public final void schedule(long delayMillis) {
            scheduler.start(delayMillis, onTimeout);
        }

        @Override
        public BaseComponent getAppContext() {
            return subpage.getAppContext();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds, for example, "draw by repetition claimable before" followed by the move number
         * and the SAN in italics. NONE cannot arrive here, because findDrawClaim only builds
         * claims with another rule.
         */
        private final CharSequence formatDrawClaim(OpeningIndex claim) {
            return SpannedTextBuilder.buildSpannedString(builder -> {
                String text;
                switch (claim.getDrawType()) {
                    case NONE:
                        throw new IllegalStateException("should not be reached");
                    case THREEFOLD_REPETITION:
                        text = TextUtils2.unchanged("draw by repetition claimable before");
                        break;
                    case FIFTY_MOVE_RULE:
                        text = TextUtils2.unchanged("draw by fifty-move rule claimable before");
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                builder.append(text);
                builder.append(" ");
                builder.italic(inner -> {
                    inner.append(claim.getPosition().getFullMoveNumber() + " "
                            + claim.getMove().toSan(claim.getPosition()));
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
    }
}
