/*
 * Draws the move arrows and indicators that each BoardOverlay registers on the board. Moves are
 * stored per overlay name through addMove, replaceMoves and removeMoves, and each of these calls
 * invalidate. performDraw flattens the stored moves, drops those hidden by the
 * displayMoveAnalysisIndicators and animationMode flags, and orders the rest by overlay index. It
 * then gives each move a sideways offset so that moves sharing squares sit side by side, adjusts
 * the score sign for relative evaluation, and hands a LayerState to the overlay's own draw.
 * Changes to geometry, the two flags, the theme or the relative-eval setting all trigger a redraw.
 */
package com.dorsatec.acidapechess.board.animation;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableValue;

import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;
import com.dorsatec.acidapechess.arrows.settings.BoardOverlay;
import com.dorsatec.acidapechess.board.theme.PieceTheme;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.chess.board.Piece;
import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.DrawingSurface;
import app.ui.widget.FloatRect;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MoveIndicatorLayer extends Widget2 implements Disposable2 {
    /**
     * Indexes 0, 1 and 2 are read by the geometry, displayMoveAnalysisIndicators and animationMode
     * accessors in that order, so reordering the array would make each delegate answer for the
     * wrong property.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveIndicatorLayer.class, "geometry", "getGeometry()Lcom/dorsatec/acidapechess/board/core/BoardGeometry;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveIndicatorLayer.class, "displayMoveAnalysisIndicators", "getDisplayMoveAnalysisIndicators()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveIndicatorLayer.class, "animationMode", "getAnimationMode()Z", 0))};
    private final ObservableProperty geometryDelegate;
    /**
     * Keyed by BoardOverlay.getName(), so two overlays with the same name share one list. addMove
     * appends to that list, replaceMoves swaps it for a one-element list, and removeMoves drops
     * the key.
     */
    private final HashMap<String, List<MoveEntry>> moves;
    private final ObservableBooleanDelegate displayIndicatorsDelegate;
    private final ObservableBooleanDelegate animationModeDelegate;
    private PieceTheme pieceTheme;

    /**
     * Immutable record of a single move to draw: the overlay that draws it, its squares, its piece
     * style, an optional score and a highlight flag.
     */
    public static final class MoveEntry {
        private final BoardOverlay piece;
        private final Double score;
        private final Piece style;
        private final int to;
        private final int from;
        private final boolean highlight;

        public MoveEntry(BoardOverlay piece, int from, int to, Piece style, Double score, boolean highlight) {
            this.piece = piece;
            this.from = from;
            this.to = to;
            this.style = style;
            this.score = score;
            this.highlight = highlight;
        }

        public final BoardOverlay getPiece() {
            return this.piece;
        }

        public final int getFrom() {
            return this.from;
        }

        public final int getTo() {
            return this.to;
        }

        public final Piece getStyle() {
            return this.style;
        }

        public final Double getScore() {
            return this.score;
        }

        /**
         * Squares covered by the move: a straight line along a file, a rank or a diagonal,
         * otherwise only the start and end squares.
         */
        public final List<Integer> getPath() {
            // Worked example for a diagonal: a move from file 0, rank 1 to file 3, rank 4 has both
            // distances equal to 3 and both steps +1, so it yields the four squares (0,1), (1,2),
            // (2,3) and (3,4). A knight-like move from (1,0) to (2,2) yields only its two end
            // squares.
            int fromFile = Position.Companion.fileOf(this.from);
            int fromRank = Position.Companion.rankOf(this.from);
            int toFile = Position.Companion.fileOf(this.to);
            int toRank = Position.Companion.rankOf(this.to);
            List<Integer> path;
            if (fromFile == toFile) {
                // The range is inclusive and always runs from low to high, so the list holds both
                // end squares in ascending rank order whatever the move's direction. A move where
                // from equals to gives a single square.
                Iterable<Integer> range = new IntRange(Math.min(fromRank, toRank), Math.max(fromRank, toRank));
                path = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator<Integer> it = range.iterator();
                while (it.hasNext()) {
                    int rank = ((IntIterator) it).nextInt();
                    path.add(Position.Companion.squareOf(fromFile, rank));
                }
            } else if (fromRank == toRank) {
                Iterable<Integer> range = new IntRange(Math.min(fromFile, toFile), Math.max(fromFile, toFile));
                ArrayList<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator<Integer> it = range.iterator();
                while (it.hasNext()) {
                    int file = ((IntIterator) it).nextInt();
                    arrayList.add(Position.Companion.squareOf(file, fromRank));
                }
                path = arrayList;
            } else {
                int fileDistance = Math.abs(fromFile - toFile);
                int rankDistance = Math.abs(fromRank - toRank);
                int rankStep = 1;
                if (fileDistance == rankDistance) {
                    // Both steps point from the from square toward the to square, so diagonal
                    // paths start at from, unlike the sorted file and rank cases.
                    int fileStep = toFile - fromFile < 0 ? -1 : 1;
                    if (toRank - fromRank < 0) {
                        rankStep = -1;
                    }
                    Iterable<Integer> range = new IntRange(0, fileDistance);
                    ArrayList<Integer> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                    Iterator<Integer> it = range.iterator();
                    while (it.hasNext()) {
                        int step = ((IntIterator) it).nextInt();
                        arrayList.add(Position.Companion.squareOf(fileStep * step + fromFile, step * rankStep + fromRank));
                    }
                    path = arrayList;
                } else {
                    path = CollectionsKt.listOf(Position.Companion.squareOf(fromFile, fromRank), Position.Companion.squareOf(toFile, toRank));
                }
            }
            return path;
        }

        /**
         * The result is the angle between the top-left corners of the two squares. d is the layout
         * width that performDraw passes in, and the same width is used for both corners so that
         * they share one scale.
         */
        public final double angle(BoardGeometry boardGeometry, double d) {
            return boardGeometry.squareTopLeft(this.from, d).angleTo(boardGeometry.squareTopLeft(this.to, d));
        }

        public final boolean isHighlight() {
            return this.highlight;
        }
    }

    public MoveIndicatorLayer(App app, PieceTheme pieceTheme) {
        super(app);
        // Each property starts at its default (an unflipped geometry of size 0, indicators shown,
        // animation mode off) and is paired with a singleton observer that invalidates this layer.
        this.geometryDelegate = ValueStates.pairState(this, new BoardGeometry(0.0d, false), GeometryObserver.instance);
        this.pieceTheme = pieceTheme;
        this.moves = new HashMap<>();
        this.displayIndicatorsDelegate = ValueStates.booleanState(this, true, IndicatorsObserver.instance);
        this.animationModeDelegate = ValueStates.booleanState(this, false, AnimationModeObserver.instance);
        // performDraw reads getDisplayRelativeEval for both the score sign and the LayerState
        // flag, so a change to that setting must redraw the layer.
        observe(AppAccessorsKt.getSettingsManager(this).getDisplayRelativeEvalSetting(), unit -> {
            invalidate();
            return Unit.INSTANCE;
        });
    }

    public final BoardGeometry getGeometry() {
        return (BoardGeometry) this.geometryDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setGeometry(BoardGeometry boardGeometry) {
        this.geometryDelegate.setValue(this, delegatedProperties[0], boardGeometry);
    }

    public final boolean getDisplayMoveAnalysisIndicators() {
        return this.displayIndicatorsDelegate.getValue(this, delegatedProperties[1]);
    }

    public final void setDisplayMoveAnalysisIndicators(boolean z) {
        this.displayIndicatorsDelegate.setValue(this, delegatedProperties[1], z);
    }

    public final boolean getAnimationMode() {
        return this.animationModeDelegate.getValue(this, delegatedProperties[2]);
    }

    public final void setAnimationMode(boolean z) {
        this.animationModeDelegate.setValue(this, delegatedProperties[2], z);
    }

    /**
     * Duplicate entries are not filtered, so calling this twice with the same arguments draws the
     * move twice. Each copy also counts toward the overlap offsets and the shared-label count.
     */
    public final void addMove(BoardOverlay boardOverlay, int from, int to, Piece piece, Double score, boolean highlight) {
        MoveEntry moveEntry = new MoveEntry(boardOverlay, from, to, piece, score, highlight);
        List<MoveEntry> list = this.moves.get(boardOverlay.getName());
        if (list == null) {
            List<MoveEntry> newList = CollectionsKt.mutableListOf(moveEntry);
            this.moves.put(boardOverlay.getName(), newList);
        } else {
            list.add(moveEntry);
        }
        invalidate();
    }

    /**
     * Unlike addMove, this discards any earlier moves stored for the overlay's name.
     */
    public final void replaceMoves(BoardOverlay boardOverlay, int from, int to, Piece piece, Double score, boolean highlight) {
        this.moves.put(boardOverlay.getName(), CollectionsKt.mutableListOf(new MoveEntry(boardOverlay, from, to, piece, score, highlight)));
        invalidate();
    }

    @Override
    public void performDraw(DrawingSurface drawingSurface) {
        // The layout width is used as the board size. All square bounds, angles and the square
        // size are derived from it.
        double size = getLayoutWidth();
        double squareSize = getGeometry().squareSize(size);
        ArrayList<MoveEntry> allEntries = new ArrayList<>();
        // HashMap iteration order is unspecified, so the draw order only becomes stable after the
        // sort below.
        for (Map.Entry<String, List<MoveEntry>> entry : this.moves.entrySet()) {
            CollectionsKt.addAll(allEntries, entry.getValue());
        }
        Collection<MoveEntry> visibleEntries = new ArrayList<>();
        for (MoveEntry moveEntry : allEntries) {
            // An entry is hidden in two cases: its overlay draws under pieces while analysis
            // indicators are off, or its overlay is not interactive while animation mode is on.
            if (!(moveEntry.getPiece().isUnderPieces() && !getDisplayMoveAnalysisIndicators()
                    || !moveEntry.getPiece().isInteractive() && getAnimationMode())) {
                visibleEntries.add(moveEntry);
            }
        }
        // Sorted by descending overlay order
        List<MoveEntry> sortedEntries = CollectionsKt.sortedWith(kotlin.collections.CollectionsKt.toList(visibleEntries), new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                // Comparing the second entry's overlay index against the first entry's gives the
                // descending order. Kotlin's compareValues ranks null below any value, so overlays
                // absent from getIndexByItem sort last.
                MoveEntry secondEntry = (MoveEntry) obj2;
                Integer secondOrder = (Integer) AppAccessorsKt.getGameListState(MoveIndicatorLayer.this).getIndexByItem().get(secondEntry.getPiece());
                MoveEntry firstEntry = (MoveEntry) obj;
                return ComparisonsKt.compareValues(secondOrder, (Integer) AppAccessorsKt.getGameListState(MoveIndicatorLayer.this).getIndexByItem().get(firstEntry.getPiece()));
            }
        });
        for (MoveEntry moveEntry : sortedEntries) {
            FloatRect fromBounds = getGeometry().squareBounds(moveEntry.getFrom(), size);
            FloatRect toBounds = getGeometry().squareBounds(moveEntry.getTo(), size);
            List<Integer> path = moveEntry.getPath();
            // An entry counts as overlapping when its path shares at least two squares with this
            // one. A move always overlaps itself, except a from-equals-to move whose path has only
            // one square.
            ArrayList<MoveEntry> overlapping = new ArrayList<>();
            for (MoveEntry other : sortedEntries) {
                if (CollectionsKt.intersect(other.getPath(), path).size() > 1) {
                    overlapping.add(other);
                }
            }
            float offset;
            if (overlapping.size() > 1) {
                // Spread overlapping moves side by side; moves pointing roughly the opposite way are mirrored
                double firstAngle = CollectionsKt.first(overlapping).angle(getGeometry(), size);
                // Worked example: with three overlapping moves and a square size of 60, the
                // spacing is 15 and the offsets are 15−30=−15, 30−30=0 and 45−30=15, centred
                // across the square.
                float spacing = (float) (squareSize / (overlapping.size() + 1));
                ArrayList<Float> offsets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(overlapping, 10));
                int i = 0;
                for (MoveEntry other : overlapping) {
                    int i2 = i + 1;
                    // Guards against the index counter wrapping past Integer.MAX_VALUE.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    double shift = i2 * spacing;
                    float f2 = (float) (shift - squareSize / 2);
                    double angleDiff = Math.abs(other.angle(getGeometry(), size) - firstAngle);
                    // Angle differences between about 3π/4 and 5π/4 radians (135° to 225°) mean
                    // the move points roughly against the first overlapping move, so its offset is
                    // mirrored. Mirroring keeps the offset on the same physical side of the shared
                    // line.
                    if (angleDiff >= 2.356194490192345d && angleDiff <= 3.9269908169872414d) {
                        f2 = -f2;
                    }
                    offsets.add(f2);
                    i = i2;
                }
                // The search compares entries with Intrinsics.areEqual, and MoveEntry does not
                // override equals, so this matches by identity. Whenever this branch runs, the
                // current entry's path has at least two distinct squares and so overlaps itself,
                // which means index is never −1 here.
                Iterator<MoveEntry> it = overlapping.iterator();
                int index = 0;
                while (true) {
                    if (it.hasNext()) {
                        if (Intrinsics.areEqual(moveEntry, it.next())) {
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        index = -1;
                        break;
                    }
                }
                offset = offsets.get(index).floatValue();
            } else {
                offset = 0.0f;
            }
            Double score;
            // With relative eval off, or for a highlighted move, the score is used as stored.
            // Otherwise the score is negated, so 1.5 becomes −1.5. A null score stays null in
            // every case.
            if (!AppAccessorsKt.getSettingsManager(this).getDisplayRelativeEval()) {
                score = moveEntry.getScore();
            } else if (moveEntry.isHighlight()) {
                score = moveEntry.getScore();
            } else {
                Double rawScore = moveEntry.getScore();
                score = rawScore != null ? Double.valueOf(rawScore.doubleValue() * -1) : null;
            }
            int sameLabelCount;
            if (sortedEntries instanceof Collection && sortedEntries.isEmpty()) {
                sameLabelCount = 0;
            } else {
                sameLabelCount = 0;
                // The count includes the current entry itself, so a count above 1 means another
                // visible entry carries the same label.
                for (MoveEntry other : sortedEntries) {
                    if (Intrinsics.areEqual(other.getPiece().getLabel(), moveEntry.getPiece().getLabel()) && ++sameLabelCount < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
            boolean sharedLabel = sameLabelCount > 1;
            // The centres are passed to LayerState in the order to, then from. The boolean after
            // the score is the inverse of the relative-eval setting.
            moveEntry.getPiece().draw(drawingSurface, new BoardOverlay.LayerState(getGeometry().isFlipped(), (float) squareSize, toBounds.getCenter(), fromBounds.getCenter(), moveEntry.getStyle(), offset, score, !AppAccessorsKt.getSettingsManager(this).getDisplayRelativeEval(), sharedLabel, this.pieceTheme));
        }
    }

    public final void removeMoves(BoardOverlay boardOverlay) {
        // Removes every move stored under this overlay's name, including those added by other
        // overlays that share the name.
        this.moves.remove(boardOverlay.getName());
        invalidate();
    }

    /**
     * The new theme takes effect on the next performDraw, which passes it into each LayerState.
     */
    public final void setAnalysisSettings(PieceTheme pieceTheme) {
        this.pieceTheme = pieceTheme;
        invalidate();
    }

    public <T> void observe(ObservableValue<? extends T> observableValue, Function1<? super Unit, Unit> listener) {
        // Registers the listener through observeUntilClosed with this layer as the Disposable2
        // owner. The constructor uses this for the relative-eval setting.
        Disposable2.DisposableKt.observeUntilClosed(this, observableValue, listener);
    }
}
