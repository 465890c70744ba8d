/*
 * Builds, once per construction, the default move-arrow styles for a chess board. These cover
 * single arrows for drag, touch, forced, hint, clock, pre-move, ponder, last-move, mainline and
 * variation moves; one arrow per multi-PV line for best moves, best replies and eight engine
 * slots; and five arrows for endgame-tablebase outcomes. Every arrow comes from
 * MoveArrow.Companion.createArrowDefaults with a key string, three resource integers, three flags,
 * an optional group name and a multi-PV index. The constructor then joins the arrows into one
 * fixed order and maps each arrow to its position in indexByItem. forOutcome picks the tablebase
 * arrow that matches the WDL value of a tablebase result.
 */
package com.dorsatec.acidapechess.arrows.settings;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.board.arrow.MoveArrow;
import com.dorsatec.acidapechess.egtb.EgtbResult;
import com.dorsatec.acidapechess.egtb.Wdl;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.multipv.MultiPvArrays;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements AppScoped so that the arrow factory calls in the constructor can reach the App
 * through getApp().
 */
public final class MoveArrowDefaults implements AppScoped {

    private final BaseComponent appContext;
    private final MoveArrow dragMove;
    private final MoveArrow openingTouchFeedback;
    private final MoveArrow forcedMove;
    private final MoveArrow puzzleHint;
    private final MoveArrow pendingClockMove;
    private final MoveArrow preMove;
    /**
     * Holds one arrow per multi-PV line; slot i was built for index MultiPv.getMin() + i.
     */
    private final MoveArrow[] bestMoveMultiPv;
    private final MoveArrow ponderMove;
    private final MoveArrow[] bestReplyMultiPv;
    private final MoveArrow lastMove;
    private final MoveArrow mainline;
    private final MoveArrow variation;
    /**
     * Holds eight arrays, engine1 to engine8 in that order, each laid out like bestMoveMultiPv.
     */
    private final List<MoveArrow[]> engineMultiPv;
    private final MoveArrow tablebaseWin;
    private final MoveArrow tablebaseCursedWin;
    private final MoveArrow tablebaseDraw;
    private final MoveArrow tablebaseBlessedLoss;
    private final MoveArrow tablebaseLoss;
    /**
     * Holds exactly five arrows, in the order win, cursed win, draw, blessed loss, loss.
     */
    private final List<MoveArrow> tablebaseItems;
    /**
     * Holds only the engine arrows, grouped by multi-PV index, so its size is eight times the
     * number of indices from getMin() to getMax().
     */
    private final List<MoveArrow> multiPvItems;
    /**
     * Maps each arrow to its position in the combined order built at the end of the constructor,
     * so callers can rank or sort arrows by that order.
     */
    private final Map<BoardOverlay, Integer> indexByItem;


    /**
     * Field order matters: every list built near the end reads arrows that were assigned above it,
     * so any new arrow has to be created before the lists that include it.
     */
    public MoveArrowDefaults(BaseComponent appContext) {
        super();

        // Assigned first because getApp() hands this instance to the AppScoped delegate, and every
        // arrow below is built through getApp().
        this.appContext = appContext;

        // Each single arrow takes a unique key, three resource integers, three flags, no group
        // name (null) and index 0; only the grouped multi-PV arrows further down pass a group name
        // and a real index.
        this.dragMove =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "dragMove",
                        2131034234,
                        2131034232,
                        2131034233,
                        false,
                        true,
                        false,
                        null,
                        0,
                        928,
                        null);
        this.openingTouchFeedback =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "openingTouchFeedback",
                        2131034258,
                        2131034256,
                        2131034257,
                        false,
                        false,
                        true,
                        null,
                        0,
                        864,
                        null);
        // forcedMove, ponderMove and the tablebase arrows pass true as the first flag, which the
        // multi-PV groups also do.
        this.forcedMove =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "forcedMove",
                        2131034249,
                        2131034247,
                        2131034248,
                        true,
                        false,
                        false,
                        null,
                        0,
                        960,
                        null);
        this.puzzleHint =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "puzzleHint",
                        2131034267,
                        2131034265,
                        2131034266,
                        false,
                        false,
                        false,
                        null,
                        0,
                        992,
                        null);
        // pendingClockMove, preMove and openingTouchFeedback pass the same flags and trailing
        // integer, and differ only in key and resource integers.
        this.pendingClockMove =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "pendingClockMove",
                        2131034292,
                        2131034290,
                        2131034291,
                        false,
                        false,
                        true,
                        null,
                        0,
                        864,
                        null);
        this.preMove =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "preMove",
                        2131034264,
                        2131034262,
                        2131034263,
                        false,
                        false,
                        true,
                        null,
                        0,
                        864,
                        null);

        // The factory puts the multi-PV index into the key, so every line gets its own key (for
        // example "bestMove-multiPv1" for index 1), while all lines share the group name
        // "bestMove".
        Function1<Integer, MoveArrow> bestMoveFactory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "bestMove-multiPv" + index,
                                2131034228,
                                2131034226,
                                2131034227,
                                true,
                                false,
                                false,
                                "bestMove",
                                index,
                                192,
                                null);
        // The array is sized by getCount(), and slot i is filled with index getMin() + i. For
        // example, a minimum of 1 and a count of 3 gives keys for indices 1, 2 and 3 in slots 0 to
        // 2.
        int bestMoveCount = MultiPv.INSTANCE.getCount();
        MoveArrow[] bestMoves = new MoveArrow[bestMoveCount];
        for (int i = 0; i < bestMoveCount; i++) {
            bestMoves[i] = bestMoveFactory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        this.bestMoveMultiPv = bestMoves;

        this.ponderMove =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "ponderMove",
                        2131034261,
                        2131034259,
                        2131034260,
                        true,
                        false,
                        false,
                        null,
                        0,
                        960,
                        null);

        // Follows the bestMove factory shape, but with its own resource integers, true as the
        // third flag and 64 as the trailing integer instead of 192.
        Function1<Integer, MoveArrow> bestReplyFactory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "bestReply-multiPv" + index,
                                2131034231,
                                2131034229,
                                2131034230,
                                true,
                                false,
                                true,
                                "bestReply",
                                index,
                                64,
                                null);
        int bestReplyCount = MultiPv.INSTANCE.getCount();
        MoveArrow[] bestReplies = new MoveArrow[bestReplyCount];
        for (int i = 0; i < bestReplyCount; i++) {
            bestReplies[i] = bestReplyFactory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        this.bestReplyMultiPv = bestReplies;

        this.lastMove =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "lastMove",
                        2131034252,
                        2131034250,
                        2131034251,
                        false,
                        false,
                        false,
                        null,
                        0,
                        992,
                        null);
        this.mainline =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "mainline",
                        2131034255,
                        2131034253,
                        2131034254,
                        false,
                        false,
                        false,
                        null,
                        0,
                        992,
                        null);
        this.variation =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "variation",
                        2131034279,
                        2131034277,
                        2131034278,
                        false,
                        false,
                        false,
                        null,
                        0,
                        992,
                        null);

        // The eight engine slots are filled in order 0 to 7. Slot order becomes list order in
        // engineMultiPv, and through it the order of engines inside each multi-PV group of
        // multiPvItems and indexByItem.
        MoveArrow[][] engineArrays = new MoveArrow[8][];

        // engine1 to engine4 pass false as the third flag and 192; engine5 to engine8 reuse the
        // resource integers of engine1 to engine4 but pass true and 64, which mirrors the
        // bestMove/bestReply pair.
        Function1<Integer, MoveArrow> engine1Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine1-multiPv" + index,
                                2131034237,
                                2131034235,
                                2131034236,
                                true,
                                false,
                                false,
                                "engine1",
                                index,
                                192,
                                null);
        int engine1Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine1Arrows = new MoveArrow[engine1Count];
        for (int i = 0; i < engine1Count; i++) {
            engine1Arrows[i] = engine1Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[0] = engine1Arrows;

        Function1<Integer, MoveArrow> engine2Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine2-multiPv" + index,
                                2131034240,
                                2131034238,
                                2131034239,
                                true,
                                false,
                                false,
                                "engine2",
                                index,
                                192,
                                null);
        int engine2Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine2Arrows = new MoveArrow[engine2Count];
        for (int i = 0; i < engine2Count; i++) {
            engine2Arrows[i] = engine2Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[1] = engine2Arrows;

        Function1<Integer, MoveArrow> engine3Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine3-multiPv" + index,
                                2131034243,
                                2131034241,
                                2131034242,
                                true,
                                false,
                                false,
                                "engine3",
                                index,
                                192,
                                null);
        int engine3Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine3Arrows = new MoveArrow[engine3Count];
        for (int i = 0; i < engine3Count; i++) {
            engine3Arrows[i] = engine3Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[2] = engine3Arrows;

        Function1<Integer, MoveArrow> engine4Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine4-multiPv" + index,
                                2131034246,
                                2131034244,
                                2131034245,
                                true,
                                false,
                                false,
                                "engine4",
                                index,
                                192,
                                null);
        int engine4Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine4Arrows = new MoveArrow[engine4Count];
        for (int i = 0; i < engine4Count; i++) {
            engine4Arrows[i] = engine4Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[3] = engine4Arrows;

        // Uses the same three resource integers as engine1, so the two differ only in key, group
        // name, third flag and trailing integer.
        Function1<Integer, MoveArrow> engine5Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine5-multiPv" + index,
                                2131034237,
                                2131034235,
                                2131034236,
                                true,
                                false,
                                true,
                                "engine5",
                                index,
                                64,
                                null);
        int engine5Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine5Arrows = new MoveArrow[engine5Count];
        for (int i = 0; i < engine5Count; i++) {
            engine5Arrows[i] = engine5Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[4] = engine5Arrows;

        Function1<Integer, MoveArrow> engine6Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine6-multiPv" + index,
                                2131034240,
                                2131034238,
                                2131034239,
                                true,
                                false,
                                true,
                                "engine6",
                                index,
                                64,
                                null);
        int engine6Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine6Arrows = new MoveArrow[engine6Count];
        for (int i = 0; i < engine6Count; i++) {
            engine6Arrows[i] = engine6Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[5] = engine6Arrows;

        Function1<Integer, MoveArrow> engine7Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine7-multiPv" + index,
                                2131034243,
                                2131034241,
                                2131034242,
                                true,
                                false,
                                true,
                                "engine7",
                                index,
                                64,
                                null);
        int engine7Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine7Arrows = new MoveArrow[engine7Count];
        for (int i = 0; i < engine7Count; i++) {
            engine7Arrows[i] = engine7Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[6] = engine7Arrows;

        Function1<Integer, MoveArrow> engine8Factory =
                index ->
                        MoveArrow.Companion.createArrowDefaults(
                                MoveArrow.Companion,
                                getApp(),
                                "engine8-multiPv" + index,
                                2131034246,
                                2131034244,
                                2131034245,
                                true,
                                false,
                                true,
                                "engine8",
                                index,
                                64,
                                null);
        int engine8Count = MultiPv.INSTANCE.getCount();
        MoveArrow[] engine8Arrows = new MoveArrow[engine8Count];
        for (int i = 0; i < engine8Count; i++) {
            engine8Arrows[i] = engine8Factory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        engineArrays[7] = engine8Arrows;

        // Wraps the eight arrays in a list in their slot order; the inner arrays are the same
        // instances that callers reach through getEngineMultiPv().
        this.engineMultiPv = CollectionsKt.listOf(engineArrays);

        this.tablebaseWin =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "tablebaseWin",
                        2131034276,
                        2131034274,
                        2131034275,
                        true,
                        false,
                        false,
                        null,
                        0,
                        960,
                        null);
        // Shares all three resource integers with tablebaseWin and differs in the third flag
        // (true) and the trailing integer (832 instead of 960); tablebaseBlessedLoss relates to
        // tablebaseLoss in the same way.
        this.tablebaseCursedWin =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "tablebaseCursedWin",
                        2131034276,
                        2131034274,
                        2131034275,
                        true,
                        false,
                        true,
                        null,
                        0,
                        832,
                        null);
        this.tablebaseDraw =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "tablebaseDraw",
                        2131034270,
                        2131034268,
                        2131034269,
                        true,
                        false,
                        false,
                        null,
                        0,
                        960,
                        null);
        this.tablebaseBlessedLoss =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "tablebaseBlessedLoss",
                        2131034273,
                        2131034271,
                        2131034272,
                        true,
                        false,
                        true,
                        null,
                        0,
                        832,
                        null);
        this.tablebaseLoss =
                MoveArrow.Companion.createArrowDefaults(
                        MoveArrow.Companion,
                        getApp(),
                        "tablebaseLoss",
                        2131034273,
                        2131034271,
                        2131034272,
                        true,
                        false,
                        false,
                        null,
                        0,
                        960,
                        null);
        // forOutcome returns members of this list, and this list is also placed into the combined
        // order after the best-move and engine groups.
        this.tablebaseItems =
                CollectionsKt.listOf(
                        tablebaseWin,
                        tablebaseCursedWin,
                        tablebaseDraw,
                        tablebaseBlessedLoss,
                        tablebaseLoss
                );

        // Engine arrows grouped by multi-PV index: all engines for the first line, then the next, ...
        List<MoveArrow> engineItems = new ArrayList<>();
        // The range from getMin() to getMax() is inclusive at both ends, so it yields getCount()
        // indices only if max equals min + count - 1, the same span the arrays were filled for.
        IntIterator engineIndices =
                new IntRange(MultiPv.INSTANCE.getMin(), MultiPv.INSTANCE.getMax()).iterator();
        while (engineIndices.hasNext()) {
            int index = engineIndices.nextInt();
            Collection<MoveArrow> enginesAtIndex =
                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(engineMultiPv, 10));
            for (MoveArrow[] arrows : engineMultiPv) {
                // The lookup goes through MultiPvArrays.getAt with the multi-PV index rather than
                // the array slot, so it matches the getMin() + i layout used when filling.
                enginesAtIndex.add((MoveArrow) MultiPvArrays.getAt(arrows, index));
            }
            CollectionsKt.addAll(engineItems, enginesAtIndex);
        }
        this.multiPvItems = engineItems;

        // These six arrows open the combined order and take positions 0 to 5.
        List<MoveArrow> fixedItems =
                CollectionsKt.listOf(
                        dragMove,
                        openingTouchFeedback,
                        forcedMove,
                        puzzleHint,
                        pendingClockMove,
                        preMove
                );
        // For each multi-PV index, this appends that index's best-move arrow followed by the eight
        // engine arrows at the same index, giving nine entries per index.
        List<MoveArrow> bestMoveAndEngineItems = new ArrayList<>();
        IntIterator bestMoveIndices =
                new IntRange(MultiPv.INSTANCE.getMin(), MultiPv.INSTANCE.getMax()).iterator();
        while (bestMoveIndices.hasNext()) {
            int index = bestMoveIndices.nextInt();
            List<MoveArrow> bestMoveAtIndex =
                    CollectionsKt.listOf((MoveArrow) MultiPvArrays.getAt(this.bestMoveMultiPv, index));
            Collection<MoveArrow> enginesAtIndex =
                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(engineMultiPv, 10));
            for (MoveArrow[] arrows : engineMultiPv) {
                enginesAtIndex.add((MoveArrow) MultiPvArrays.getAt(arrows, index));
            }
            // The plus call places the best-move arrow ahead of its engines, so each group of nine
            // starts with the best move.
            CollectionsKt.addAll(bestMoveAndEngineItems, CollectionsKt.plus(bestMoveAtIndex, enginesAtIndex));
        }
        // Builds the first part of the combined order: fixed arrows, then the best-move and engine
        // groups, then the five tablebase arrows, then ponderMove.
        List<MoveArrow> bestCreatedMovesAndReplies =
                CollectionsKt.plus(
                        CollectionsKt.plus(
                                CollectionsKt.plus(
                                        fixedItems,
                                        bestMoveAndEngineItems
                                ),
                                tablebaseItems
                        ),
                        CollectionsKt.listOf(ponderMove)
                );

        // Collects one best-reply arrow per index, in ascending index order, to follow ponderMove.
        IntRange replyIndices = new IntRange(MultiPv.INSTANCE.getMin(), MultiPv.INSTANCE.getMax());
        Collection<MoveArrow> bestReplyItems =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(replyIndices, 10));
        IntIterator replyIterator = replyIndices.iterator();
        while (replyIterator.hasNext()) {
            bestReplyItems.add((MoveArrow) MultiPvArrays.getAt(bestReplyMultiPv, replyIterator.nextInt()));
        }
        // Worked order for an index range of 1..2: fixed 0-5; index 1 best move 6 and engines
        // 7-14; index 2 best move 15 and engines 16-23; tablebase 24-28; ponder 29; best replies
        // 30-31; lastMove 32, mainline 33, variation 34.
        List<MoveArrow> createdMovesAndReplies =
                CollectionsKt.plus(
                        CollectionsKt.plus(
                                bestCreatedMovesAndReplies,
                                bestReplyItems
                        ),
                        CollectionsKt.listOf(lastMove, mainline, variation)
                );

        // Each arrow is mapped to its position in the combined list.
        List<Pair<BoardOverlay, Integer>> pairs =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createdMovesAndReplies, 10));
        // The counter starts at 0, so each position equals the item's index in
        // createdMovesAndReplies.
        int position = 0;
        Iterator<MoveArrow> it = createdMovesAndReplies.iterator();
        while (it.hasNext()) {
            MoveArrow item = it.next();
            int nextPosition = position + 1;
            // The position only goes negative if the int counter wraps past Integer.MAX_VALUE;
            // throwIndexOverflow then raises an ArithmeticException instead of storing a wrapped
            // index.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            pairs.add(
                    TuplesKt.to(item, position)
            );
            position = nextPosition;
        }
        // MapsKt.toMap keeps the last value for a repeated key, so if two arrows compared equal,
        // only the later position would remain in the map.
        this.indexByItem =
                MapsKt.toMap(pairs);
    }

    @Override
    public App getApp() {
        // Delegates to AppScoped's default, which resolves the App from this instance and its
        // appContext.
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public int scaleToPixels(int id) {
        // Conversion is left to the AppScoped default delegate, so this class keeps no scaling
        // state of its own.
        return AppScoped.DefaultDelegates.scaleToPixels(this, id);
    }

    @Override
    public int scaleToDp(int id) {
        return AppScoped.DefaultDelegates.scaleToDp(this, id);
    }

    public final MoveArrow getDragMove() {
        return dragMove;
    }

    public final MoveArrow getForcedMove() {
        return forcedMove;
    }

    public final MoveArrow getPuzzleHint() {
        return puzzleHint;
    }

    public final MoveArrow getPendingClockMove() {
        return pendingClockMove;
    }

    public final MoveArrow getPreMove() {
        return preMove;
    }

    /**
     * Returns the internal array itself, so writing into it changes the arrows that this instance
     * and indexByItem refer to.
     */
    public final MoveArrow[] getBestMoveMultiPv() {
        return bestMoveMultiPv;
    }

    public final MoveArrow getPonderMove() {
        return ponderMove;
    }

    /**
     * Returns the internal array itself, laid out like bestMoveMultiPv with slot i matching index
     * getMin() + i.
     */
    public final MoveArrow[] getBestReplyMultiPv() {
        return bestReplyMultiPv;
    }

    public final MoveArrow getLastMove() {
        return lastMove;
    }

    public final MoveArrow getMainline() {
        return mainline;
    }

    public final MoveArrow getVariation() {
        return variation;
    }

    /**
     * Returns the list built in the constructor; its inner arrays are shared with this instance,
     * so changes to them are seen everywhere.
     */
    public final List<MoveArrow[]> getEngineMultiPv() {
        return engineMultiPv;
    }

    public final List<MoveArrow> getTablebaseItems() {
        return tablebaseItems;
    }

    /**
     * Unlike indexByItem's order, this list holds only engine arrows, with no best-move, reply,
     * tablebase or fixed arrows.
     */
    public final List<MoveArrow> getMultiPvItems() {
        return multiPvItems;
    }

    /**
     * The map's values run from 0 to one less than the number of arrows in the combined order,
     * unless equal keys had collapsed entries.
     */
    public final Map<BoardOverlay, Integer> getIndexByItem() {
        return indexByItem;
    }

    /**
     * Returns null for a null result or a null WDL value. Otherwise it returns the tablebase arrow
     * whose position in tablebaseItems matches the outcome, from win through loss.
     */
    public final BoardOverlay forOutcome(EgtbResult result) {
        BoardOverlay overlay = null;
        // The null check runs before the switch, because switching on a null enum would throw a
        // NullPointerException.
        Wdl wdl = result != null ? result.getWdl() : null;
        if (wdl != null) {
            switch (wdl) {
                case WDL_WIN:
                    overlay = tablebaseWin;
                    break;
                case WDL_CURSED_WIN:
                    overlay = tablebaseCursedWin;
                    break;
                case WDL_DRAW:
                    overlay = tablebaseDraw;
                    break;
                case WDL_BLESSED_LOSS:
                    overlay = tablebaseBlessedLoss;
                    break;
                case WDL_LOSS:
                    overlay = tablebaseLoss;
                    break;
                default:
                    // This branch is reached only if Wdl has a constant not listed above, so
                    // adding a new outcome needs a new case here and a new arrow.
                    throw new NoWhenBranchMatchedException();
            }
        }
        // A null result here means no tablebase arrow applies, and callers have to handle that.
        return overlay;
    }
}
