/*
 * Draws a square chess board from three stacked child layers and turns touches into move
 * selection: a piece layer, a move-indicator layer, a highlight overlay, and a promotion picker
 * added only when needed. On DOWN, handleTouch records one MoveInputData per gesture; the DOWN,
 * MOVE, UP and CANCEL handlers read it with moveSource, pendingMove and the input flags to set
 * highlights, change the selection and call onMoveMade, onMoveCanceled or onSquareTapped. Setters
 * for best moves, hints, markers and the last move become replaceMoves or removeMoves calls on the
 * indicator layer, keyed by entries of the game list state. Theme, flip and settings changes
 * rebuild one BoardGeometry that every layer shares for drawing and hit-testing. The current
 * position is always read back from the piece layer, so selection and highlights follow what that
 * layer holds.
 */
package com.dorsatec.acidapechess.board.animation;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.BestMove;
import com.dorsatec.acidapechess.multipv.MultiPvArrays;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;
import com.dorsatec.acidapechess.arrows.settings.BoardOverlay;
import com.dorsatec.acidapechess.board.theme.BoardTheme;
import com.dorsatec.acidapechess.board.theme.PieceTheme;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.settings.core.events.BoardThemeNotifyEvent;
import com.dorsatec.acidapechess.settings.core.events.CoordinatesNotifyEvent;
import com.dorsatec.acidapechess.settings.core.events.PieceThemeNotifyEvent;

import app.chess.board.BitMask;
import app.chess.board.Move;
import app.chess.board.MoveEquality;
import app.chess.board.Piece;
import app.chess.board.PieceType;
import app.chess.board.Position;
import app.chess.board.PositionAndMove;
import app.chess.board.Side;
import app.chess.board.MoveGenerator;
import app.ui.widget.App;
import app.ui.widget.Container;
import app.ui.widget.Destination;
import app.ui.widget.MeasuredSize;
import app.ui.widget.PointF;
import app.ui.widget.SpanInfo;
import app.ui.widget.SizeSpec;
import app.ui.widget.TouchEvent;
import ui.ripple.spec.LayeredRippleSpec;
import ui.ripple.spec.RippleSpec;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BoardWidget extends Container implements Disposable2 {
    /**
     * Property references handed to the value stores: index 0 is the puzzle hint source, 1 the
     * puzzle hint destination, 2 the inhibit flag, and the getters and setters below rely on that
     * order.
     */
    static final KProperty[] propertyRefs = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(BoardWidget.class, "puzzleHintMoveSource", "getPuzzleHintMoveSource()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(BoardWidget.class, "puzzleHintMoveDest", "getPuzzleHintMoveDest()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(BoardWidget.class, "inhibitPhysicalBoardSquareHighlighters",
                    "getInhibitPhysicalBoardSquareHighlighters()Z", 0))};
    public static final Companion Companion = new Companion(null);
    /**
     * Returned through getBoardNameInternal by Companion.getBoardName.
     */
    private static final String boardName = "mainBoard";
    /**
     * Destination and promotion chosen while checkRestricted is on; together with moveSource it is
     * drawn as a pre-move arrow, and while it is set updatePromotionView shows no picker.
     */
    private MoveDest pendingMove;
    /**
     * Shown through the forced-move indicator entry by setSelectedSquare; touch handling never
     * reads it.
     */
    private Move selectedSquare;
    /**
     * When true, a tap is reported through onSquareTapped instead of building a move, unless a
     * source is selected with a pending move, in which case the tap clears that move.
     */
    private boolean selectionOnly;
    /**
     * When true, touch handling skips the color and legality checks, resolvePromotionPiece returns
     * Piece.NONE, no promotion picker is shown and the piece layer skips animations.
     */
    private boolean inputDisabled;
    private boolean showArrows;
    /**
     * These three callbacks are optional; each notify method does nothing while its callback is
     * null.
     */
    private Function1<? super Move, Unit> onMoveMade;
    private Function1<? super Move, Unit> onMoveCanceled;
    private Function1<? super Integer, Unit> onSquareTapped;
    /**
     * State of the gesture in progress: created on DOWN, read on MOVE, and taken and cleared on UP
     * or CANCEL by takeDragInput.
     */
    private MoveInputData dragInput;
    private final boolean dragInputAllowed;
    /**
     * Observable derived from getMoveDragInProgress; its onChanged is emitted by hand when drag
     * mode starts and when dragInput is cleared, since neither field change notifies on its own.
     */
    private final ReadOnlyObservable<Boolean> moveDragInProgress;
    /**
     * Square index of the selected piece, or -1 for none; change it through setMoveSource so the
     * indicators, picker and observers follow.
     */
    private int moveSource;
    private final MutableObservable<Integer> moveSourceProperty;
    private boolean showCoordinates;
    /**
     * Best moves per multi-PV line, read and written through MultiPvArrays with a line index;
     * bottomStandPieces holds best replies the same way.
     */
    private BestMove[] topStandPieces;
    private BestMove[] bottomStandPieces;
    /**
     * Ordered moves drawn by refreshHighlightedSquares: the first as mainline, the rest as
     * variations.
     */
    private List<Move> highlightedSquares;
    /**
     * Optional score per highlighted move; a move without an entry is drawn with a null value.
     */
    private Map<Move, Double> squareValues;
    /**
     * Delegated stores read and written with propertyRefs; each was created with a setter object
     * that calls back into this widget to refresh the matching highlights.
     */
    private final ObservableValue puzzleHintMoveSourceStore;
    private final ObservableValue puzzleHintMoveDestStore;
    private final ObservableBooleanDelegate inhibitHighlightersStore;
    /**
     * Geometry shared by every layer and by mapEventToSquare; updateBoardMetrics replaces it as a
     * whole and pushes the new object to each child.
     */
    private BoardGeometry boardMetrics;
    /**
     * When false, handleTouch passes every event to the superclass and the board ignores touches.
     */
    private boolean inputEnabled;
    private BoardTheme boardTheme;
    private PieceTheme pieceTheme;
    private final boolean usesGlobalBoardTheme;
    private final boolean usesGlobalPieceTheme;
    private final MoveAnimationBoard positionView;
    private final MoveIndicatorLayer highlightView;
    private final HighlightOverlay overlayView;
    /**
     * Move shown through the ponder-move indicator entry; setHoverSquare skips values equal to it.
     */
    private Move hoverSquare;
    /**
     * Its board is compared with the current position in refreshSquareHighlights, so squares
     * changed by the last move raise no error mark.
     */
    private PositionAndMove lastMove;
    /**
     * When true, a destination is judged by Companion.isCheckingMove instead of Move.isLegal, and
     * an accepted move becomes a pending move reported through onMoveMade.
     */
    private boolean checkRestricted;
    /**
     * Whether touching a white piece may select it; blackInputEnabled does the same for black
     * pieces, and both are ignored while inputDisabled is true.
     */
    private boolean whiteInputEnabled;
    private boolean blackInputEnabled;
    private boolean flipped;
    /**
     * Reference positions for refreshSquareHighlights; while sourceMask is null both differences
     * are empty, and destMask is used only when sourceMask is also set.
     */
    private Position sourceMask;
    private Position destMask;
    /**
     * Child added by updatePromotionView and removed by clearPromotionView; its selection decides
     * the promotion piece in resolvePromotionPiece.
     */
    private PromotionPicker promotionView;
    /**
     * Move shown through the pending-clock indicator; squares it changes are kept out of the error
     * marks in refreshSquareHighlights.
     */
    private Move hintSquare;

    /**
     * Bits of mask choose defaults: 2 uses the start position, 4 forces flipped false, 8 and 16
     * pass null themes so settings supply them; for example mask 10 gives the start position and
     * the settings board theme.
     */
    public BoardWidget(App app, Position position, boolean flipped, BoardTheme boardTheme, PieceTheme pieceTheme, int mask, DefaultConstructorMarker marker) {
        this(app, (mask & 2) != 0 ? Position.Companion.startPosition() : position, (mask & 4) != 0 ? false : flipped, (mask & 8) != 0 ? null : boardTheme, (mask & 16) != 0 ? null : pieceTheme);
    }

    /**
     * Returns -1 when the point is off the board; handlers check for that before using the index.
     */
    private final int mapEventToSquare(TouchEvent event) {
        return boardMetrics.hitTestSquare(event.getX(), event.getY(), getLayoutWidth());
    }

    /**
     * Reads the settings manager's show-coordinates flag; playMoveEffect, updateBoardMetrics and
     * onAttached branch on this result.
     */
    private final boolean isAnimationEnabled() {
        return AppAccessorsKt.getSettingsManager(this).getShowCoordinates();
    }

    /**
     * The message is built inside a lambda handed to trace, and the gesture state is printed with
     * MoveInputData.toString.
     */
    private final void logInput(String eventName, MoveInputData mid, TouchEvent event) {
        Log2.INSTANCE.trace(() -> "name=" + eventName + ", mid=" + String.valueOf(mid) + ", event.rawX=" + event.getRawX()
                + ", event.rawY=" + event.getRawY());
    }

    /**
     * Only the press and drag highlights are removed; the selected square and any pending move stay
     * as they were.
     */
    private final void handleTouchCancel(MoveInputData mid, TouchEvent event) {
        logInput("cancel", mid, event);
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight());
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight());
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragSourceHighlight());
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragDestHighlight());
        highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getDragMove());
    }

    /**
     * Only gives feedback for a press: a touch highlight, or an illegal highlight plus
     * touchIllegal on the gesture so MOVE and UP ignore the rest of it; the selection itself does
     * not change here.
     */
    private final void handleTouchDown(MoveInputData mid, TouchEvent event) {
        logInput("down", mid, event);
        int touchedPos = mid.getSource();
        Piece touchedPiece = getPosition().pieceAt(touchedPos);
        // A source is already selected, or the board is in selection-only mode, so the touched
        // square is treated as a possible destination.
        if (this.moveSource != -1 || this.selectionOnly) {
            // With a pending move, any press only gets feedback; the following UP clears the
            // pending move.
            if (this.pendingMove != null) {
                overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
            } else if (mid.getSource() == this.moveSource) {
                overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
            } else if (this.selectionOnly) {
                overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
            } else {
                // Builds the move from the selected source to the touched square; promotion comes
                // from resolvePromotionPiece, a queen unless the picker holds another choice.
                Move m = new Move(this.moveSource, mid.getSource(), resolvePromotionPiece(getPosition(), this.moveSource, mid.getSource()));
                // A move that fails the test is marked illegal only when the target is empty or
                // holds a piece of the other color; a piece of the source's own color gets normal
                // feedback, since UP then reselects it.
                if (this.checkRestricted && !this.inputDisabled) {
                    if (Companion.isCheckingMove(Companion, m, getPosition())) {
                        overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
                    } else if (getPosition().pieceAt(mid.getSource()) == Piece.NONE || getPosition().pieceAt(this.moveSource).getColor() != getPosition().pieceAt(mid.getSource()).getColor()) {
                        mid.setTouchIllegal(true);
                        overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight(), touchedPos);
                        Log2.INSTANCE.warn(() -> "BoardWidget touch down with source");
                    } else {
                        overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
                    }
                } else if (!this.inputDisabled && !m.isLegal(getPosition())) {
                    if (getPosition().pieceAt(mid.getSource()) == Piece.NONE || getPosition().pieceAt(this.moveSource).getColor() != getPosition().pieceAt(mid.getSource()).getColor()) {
                        mid.setTouchIllegal(true);
                        overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight(), touchedPos);
                        Log2.INSTANCE.warn(() -> "BoardWidget touch down with source");
                    } else {
                        overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
                    }
                } else {
                    overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
                }
            }
        } else if (touchedPiece != Piece.NONE) {
            // Example: with whiteInputEnabled false and inputDisabled false, pressing a white
            // piece marks the gesture illegal and shows the illegal highlight.
            if (!this.inputDisabled && (touchedPiece.isWhite() ? !this.whiteInputEnabled : !this.blackInputEnabled)) {
                mid.setTouchIllegal(true);
                overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight(), touchedPos);
                Log2.INSTANCE.warn(() -> "BoardWidget touch down without source");
            } else {
                overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight(), touchedPos);
            }
        } else {
            // Pressing an empty square with nothing selected leaves the gesture legal; MOVE then
            // stops at the empty-source check and UP selects nothing.
            Log2.INSTANCE.trace(() -> "ignoring motion event DOWN (" + event.getRawX() + ", " + event.getRawY()
                    + "): no position piece at that location");
        }
    }

    /**
     * Only draws drag indicators; the move is decided in handleTouchUp.
     */
    private final void handleTouchMove(MoveInputData mid, TouchEvent event) {
        logInput("move", mid, event);
        if (!this.dragInputAllowed) {
            Log2.INSTANCE.trace(() -> "ignoring motion event MOVE (" + event.getRawX() + ", " + event.getRawY()
                    + "): enableDragInputMode is false");
            return;
        }
        if (mid.isTouchIllegal()) {
            Log2.INSTANCE.trace(() -> "ignoring motion event MOVE (" + event.getRawX() + ", " + event.getRawY()
                    + "): mid.touchIsIllegal is true");
            return;
        }
        // Piece.NONE serves twice here: as the empty-square test for the source, and as the
        // promotion passed to the drag indicator.
        Piece promotion = Piece.NONE;
        if (getPosition().pieceAt(mid.getSource()) == promotion) {
            Log2.INSTANCE.trace(() -> "ignoring motion event MOVE (" + event.getRawX() + ", " + event.getRawY()
                    + "): no position piece at source location " + mid.getSource());
            return;
        }
        int targetPos = mapEventToSquare(event);
        if (targetPos == -1) {
            Log2.INSTANCE.trace(() -> "ignoring motion event MOVE (" + event.getRawX() + ", " + event.getRawY()
                    + "): event location does not map to a square index");
            return;
        }
        // Drag mode starts on the first MOVE outside the tolerance box. Example: with 100-pixel
        // squares the tolerance is 25, so a 20-pixel move stays a tap and a 30-pixel move starts a
        // drag.
        if (!mid.isDragInputModeActive()) {
            // The pointer has to leave a quarter of a square around the touch point before dragging starts.
            double tolerance = boardMetrics.squareSize(getLayoutWidth()) / ((double) 4);
            if (Math.abs(event.getX() - mid.getPosition().getX()) <= tolerance && Math.abs(event.getY() - mid.getPosition().getY()) <= tolerance) {
                return;
            }
            mid.setDragInputModeActive(true);
            // Starting a drag drops any tap selection, and observers are told because
            // getMoveDragInProgress now returns true.
            setMoveSource(-1);
            EmittersKt.emitUnit(moveDragInProgress.getOnChanged());
            overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight());
        }
        // Back over its own square the drag indicators are removed, but drag mode stays on.
        if (mid.getSource() == targetPos) {
            overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragSourceHighlight());
            overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragDestHighlight());
            highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getDragMove());
        } else {
            overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragSourceHighlight(), mid.getSource());
            overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragDestHighlight(), targetPos);
            highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getDragMove(), mid.getSource(), targetPos, promotion, null, getPosition().isWhiteToMove());
        }
    }

    /**
     * Every transient highlight is removed first, whatever the outcome of the release.
     */
    private final void handleTouchUp(MoveInputData mid, TouchEvent event) {
        logInput("up", mid, event);
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getTouchFeedbackHighlight());
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight());
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragSourceHighlight());
        overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveDragDestHighlight());
        highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getDragMove());
        if (mid.isTouchIllegal()) {
            Log2.INSTANCE.trace(() -> "ignoring motion event UP (" + event.getRawX() + ", " + event.getRawY()
                    + "): mid.touchIsIllegal is true");
            return;
        }
        int targetPos = mapEventToSquare(event);
        if (targetPos == -1) {
            Log2.INSTANCE.trace(() -> "ignoring motion event UP (" + event.getRawX() + ", " + event.getRawY()
                    + "): event location does not map to a square index");
            return;
        }
        boolean releasedOnSource = targetPos == mid.getSource();
        // A tap must be released on its own square and a drag elsewhere. Example: pressed on one
        // square and released on the next without crossing the tolerance, drag mode is false and
        // releasedOnSource is false, so they are equal and the release is ignored.
        if (mid.isDragInputModeActive() == releasedOnSource) {
            Log2.INSTANCE.trace(() -> "ignoring motion event UP (" + event.getRawX() + ", " + event.getRawY()
                    + "): (mid.dragInputModeActive == event.isIn(mid.source)) is true");
            return;
        }
        if (!mid.isDragInputModeActive()) {
            targetPos = mid.getSource();
        }
        Piece clickedPiece = getPosition().pieceAt(targetPos);
        // Nothing selected and a plain tap: a piece is selected if its color is enabled or input
        // checks are off; an empty square does nothing.
        if (this.moveSource == -1 && !this.selectionOnly && !mid.isDragInputModeActive()) {
            if (clickedPiece != Piece.NONE) {
                // The negated condition reduces to inputDisabled or the enabled flag of the
                // piece's color.
                if (this.inputDisabled || !(clickedPiece.isWhite() ? !this.whiteInputEnabled : !this.blackInputEnabled)) {
                    setMoveSource(mid.getSource());
                } else {
                    Log2.INSTANCE.trace(() -> "ignoring motion event UP (" + event.getRawX() + ", " + event.getRawY()
                            + "): piece of the wrong color");
                }
            }
        } else if (this.pendingMove != null && !mid.isDragInputModeActive()) {
            if (!this.inputDisabled) {
                clearPendingMove();
                if (clickedPiece != Piece.NONE) {
                    setMoveSource(mid.getSource());
                } else {
                    setMoveSource(-1);
                }
            } else {
                Log2.INSTANCE.trace(() -> "ignoring motion event UP (" + event.getRawX() + ", " + event.getRawY()
                        + "): no handling condition matched");
            }
        } else if (this.selectionOnly && !mid.isDragInputModeActive()) {
            Function1<? super Integer, Unit> callback = this.onSquareTapped;
            if (callback != null) {
                callback.invoke(mid.getSource());
            }
        } else if (!mid.isDragInputModeActive() && mid.getSource() == this.moveSource) {
            setMoveSource(-1);
        } else {
            // Either a drag released on another square, or a tap on another square while a source
            // is selected; p is the position captured at DOWN, compared below to see whether the
            // board changed during the gesture.
            Position p = mid.getBoard();
            Position currentPosition = getPosition();
            // A drag moves from where it started; a tap moves from the earlier selection.
            int from = mid.isDragInputModeActive() ? mid.getSource() : this.moveSource;
            Move m = new Move(from, targetPos, resolvePromotionPiece(getPosition(), from, targetPos));
            if (this.checkRestricted && !this.inputDisabled) {
                if (Companion.isCheckingMove(Companion, m, getPosition())) {
                    // Under checkRestricted an accepted move keeps its source, stores the
                    // destination as pending and is reported at once through onMoveMade.
                    setMoveSource(from);
                    setPendingMove(new MoveDest(targetPos, m.getPromotion()));
                    notifyMoveMade(m);
                } else if (getPosition().pieceAt(targetPos) == Piece.NONE || getPosition().pieceAt(from).getColor() != getPosition().pieceAt(targetPos).getColor()) {
                    // The 100 passed to animateHighlight flashes the illegal mark, but only for a
                    // drag or when the position changed since DOWN; a tap on the unchanged board
                    // leaves the selection as it is, with no mark.
                    if (mid.isDragInputModeActive() || !currentPosition.equalsPosition(p)) {
                        mid.setTouchIllegal(true);
                        overlayView.animateHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight(), targetPos, 100);
                        Log2.INSTANCE.warn(() -> "BoardWidget touch up");
                    }
                } else {
                    // The target holds a piece of the source's color, so that piece becomes the
                    // new source.
                    setMoveSource(targetPos);
                }
            } else if (!this.inputDisabled && !m.isLegal(getPosition())) {
                if (getPosition().pieceAt(targetPos) == Piece.NONE || getPosition().pieceAt(from).getColor() != getPosition().pieceAt(targetPos).getColor()) {
                    if (mid.isDragInputModeActive() || !currentPosition.equalsPosition(p)) {
                        mid.setTouchIllegal(true);
                        overlayView.animateHighlight(AppAccessorsKt.getPlayerSettings(this).getIllegalSquareHighlight(), targetPos, 100);
                        Log2.INSTANCE.warn(() -> "BoardWidget touch up");
                    }
                } else {
                    setMoveSource(targetPos);
                }
            } else {
                setMoveSource(-1);
                notifyMoveCanceled(m);
            }
        }
    }

    /**
     * Removes the picker child, if any, and forgets it, so resolvePromotionPiece falls back to a
     * queen.
     */
    private final void clearPromotionView() {
        PromotionPicker picker = this.promotionView;
        if (picker != null) {
            removeChild(picker);
        }
        this.promotionView = null;
    }

    public static final String getBoardNameInternal() {
        return boardName;
    }

    public static final MoveDest pendingMoveOf(BoardWidget widget) {
        return widget.pendingMove;
    }

    public static final boolean usesGlobalBoardThemeOf(BoardWidget widget) {
        return widget.usesGlobalBoardTheme;
    }

    /**
     * Called by InhibitSetter; it recomputes the square highlights, which are skipped while the
     * inhibit flag is set.
     */
    public static final void onInhibitChanged(BoardWidget widget) {
        widget.refreshSquareHighlights();
    }

    /**
     * Called by both puzzle hint setters, so a change to either square redraws the hint.
     */
    public static final void onPuzzleHintChanged(BoardWidget widget) {
        widget.refreshPuzzleHints();
    }

    /**
     * Returns and clears the gesture, telling moveDragInProgress observers that no drag is
     * running; returns null when no gesture was recorded, for example after a DOWN off the board.
     */
    private final MoveInputData takeDragInput() {
        MoveInputData attempt = this.dragInput;
        if (attempt == null) {
            return null;
        }
        this.dragInput = null;
        EmittersKt.emitUnit(this.moveDragInProgress.getOnChanged());
        return attempt;
    }

    private final void notifyMoveCanceled(Move move) {
        Function1<? super Move, Unit> callback = this.onMoveCanceled;
        if (callback != null) {
            callback.invoke(move);
        }
    }

    /**
     * The move may be null: clearPendingMove reports a dropped pending move this way.
     */
    private final void notifyMoveMade(Move move) {
        Function1<? super Move, Unit> callback = this.onMoveMade;
        if (callback != null) {
            callback.invoke(move);
        }
    }

    /**
     * Shows a new position, snapping or queued for animation. force requires useAnimation: force
     * true with useAnimation false throws IllegalArgumentException.
     */
    private final void applyPosition(Position p, boolean useAnimation, boolean force) {
        if (!(!force || useAnimation)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        Log2.INSTANCE.trace(() -> p.toString());
        Piece newSourcePiece = null;
        // The old piece is read before the piece layer changes, because getPosition reads that
        // layer.
        Piece oldSourcePiece = this.moveSource != -1 ? getPosition().pieceAt(this.moveSource) : null;
        if (this.moveSource != -1) {
            newSourcePiece = p.pieceAt(this.moveSource);
        }
        if (useAnimation) {
            this.positionView.enqueuePosition(p, force);
        } else {
            this.positionView.resetPosition(p);
        }
        refreshSquareHighlights();
        // The selection survives only if the same piece value sits on the source square. Example:
        // a white pawn selected on a square that is empty in the new position compares WHITE_PAWN
        // with NONE and is deselected.
        if (oldSourcePiece != newSourcePiece) {
            setMoveSource(-1);
        }
    }

    /**
     * Returns Piece.NONE unless a pawn moves to its color's promotion rank; then it returns the
     * piece of the picker's chosen type, or a queen, in the mover's color.
     */
    private final Piece resolvePromotionPiece(Position p, int source, int dest) {
        if (this.inputDisabled) {
            return Piece.NONE;
        }
        Piece moving = p.pieceAt(source);
        if (moving.isPawn() && Position.Companion.rankOf(dest) == moving.getColor().getPromotionRank()) {
            Side side = moving.getColor();
            PromotionPicker promotionPicker = this.promotionView;
            Piece selection;
            PieceType pieceType;
            if (promotionPicker == null || (selection = promotionPicker.getSelection()) == null || (pieceType = selection.getPieceType()) == null) {
                pieceType = PieceType.QUEEN;
            }
            return side.pieceFor(pieceType);
        }
        return Piece.NONE;
    }

    /**
     * Updates only the field and the piece layer; callers rebuild geometry and background
     * afterwards.
     */
    private final void applyFlipped(boolean value) {
        this.flipped = value;
        this.positionView.setFlipped(value);
    }

    /**
     * Redraws the source and pre-move indicators; a non-null pending move also removes the picker
     * through updatePromotionView.
     */
    private final void setPendingMove(MoveDest moveDest) {
        this.pendingMove = moveDest;
        refreshMoveSource();
    }

    /**
     * Order matters here: the children must exist before applyFlipped and updateBoardMetrics touch
     * them, and setPosition runs last because applyPosition reads the position back from the piece
     * layer.
     */
    public BoardWidget(App app, Position position, boolean flipped, BoardTheme boardTheme, PieceTheme pieceTheme) {
        super(app);
        this.dragInputAllowed = true;
        this.moveDragInProgress = ObservableFactoryKt.createDerivedFlow(new PropertyReference0Impl(this, BoardWidget.class, "moveDragInProgress", "getMoveDragInProgress()Z", 0) {
            @Override
            public Object get() {
                return ((BoardWidget) this.receiver).getMoveDragInProgress();
            }
        });
        this.moveSource = -1;
        // Two-way property over moveSource; writes go through setMoveSource, so outside changes
        // also refresh the indicators.
        this.moveSourceProperty = ObservableFactoryKt.createFlowProperty(new MutablePropertyReference0Impl(this, BoardWidget.class, "moveSource", "getMoveSource()I", 0) {
            @Override
            public Object get() {
                return ((BoardWidget) this.receiver).getMoveSource();
            }

            @Override
            public void set(Object value) {
                ((BoardWidget) this.receiver).setMoveSource(((Number) value).intValue());
            }
        });
        this.showCoordinates = true;
        TopStandFactory topStandFactory = TopStandFactory.INSTANCE;
        // One slot per multi-PV line: slot i belongs to line MultiPv.INSTANCE.getMin() + i. The factories
        // leave every slot null.
        BestMove[] topPieces = new BestMove[MultiPv.INSTANCE.getCount()];
        int index = 0;
        int length = topPieces.length;
        while (index < length) {
            int i = index++;
            topPieces[i] = (BestMove) topStandFactory.invoke(MultiPv.INSTANCE.getMin() + i);
        }
        this.topStandPieces = topPieces;
        BottomStandFactory bottomStandFactory = BottomStandFactory.INSTANCE;
        BestMove[] bottomPieces = new BestMove[MultiPv.INSTANCE.getCount()];
        int index2 = 0;
        int length2 = bottomPieces.length;
        while (index2 < length2) {
            int i2 = index2;
            index2++;
            bottomPieces[i2] = (BestMove) bottomStandFactory.invoke(MultiPv.INSTANCE.getMin() + i2);
        }
        this.bottomStandPieces = bottomPieces;
        this.highlightedSquares = CollectionsKt.emptyList();
        this.squareValues = MapsKt.emptyMap();
        // Hint squares start at -1, meaning no hint, and the inhibit flag starts false.
        this.puzzleHintMoveSourceStore = ValueStates.intState(this, -1, PuzzleHintSourceSetter.INSTANCE);
        this.puzzleHintMoveDestStore = ValueStates.intState(this, -1, PuzzleHintDestSetter.INSTANCE);
        this.inhibitHighlightersStore = ValueStates.booleanState(this, false, InhibitSetter.INSTANCE);
        // Replaced later in this constructor by updateBoardMetrics, once the themes and flip are
        // known.
        this.boardMetrics = new BoardGeometry(0.0, false);
        this.inputEnabled = true;
        this.boardTheme = boardTheme == null ? AppAccessorsKt.getSettingsManager(this).resolveBoardTheme() : boardTheme;
        this.pieceTheme = pieceTheme == null ? AppAccessorsKt.getSettingsManager(this).resolvePieceTheme() : pieceTheme;
        // Only themes passed as null follow settings; the bus registration below exists only for
        // them, and closing the board ends it.
        this.usesGlobalBoardTheme = boardTheme == null;
        this.usesGlobalPieceTheme = pieceTheme == null;
        // Registers for the Subscribe handlers only when at least one theme follows settings.
        if (this.usesGlobalBoardTheme || this.usesGlobalPieceTheme) {
            AppAccessorsKt.getSettingsManager(this).getEventBus().autoRegister2(this);
        }
        // add returns the child it adds, so each layer is added and stored in one step, in this
        // order.
        this.positionView = add(new MoveAnimationBoard(app, this.pieceTheme));
        this.highlightView = add(new MoveIndicatorLayer(app, this.pieceTheme));
        this.overlayView = add(new HighlightOverlay(app));
        applyFlipped(flipped);
        updateBoardMetrics();
        playMoveEffect();
        // While the piece layer animates, the indicator layer switches to animation mode and the
        // overlay is dimmed; both are reset when the running flag changes back.
        BindingKt.subscribe(this.positionView.getAnimationRunningFlow(), new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit unit) {
                getHighlightView().setAnimationMode(getPositionView().isAnimationRunning());
                getOverlayView().setDimmed(getPositionView().isAnimationRunning());
                return Unit.INSTANCE;
            }
        });
        setPosition(position);
    }

    /**
     * Chooses the background. With the show-coordinates setting on, a theme whose isFlipped is
     * true gets a layered ripple of the dark-square fill and effectColor, and other themes get
     * effectColor alone; with the setting off, the dark-square fill is used. effectColor is the
     * frame when the board is flipped and the light square otherwise.
     */
    private final void playMoveEffect() {
        Destination effectColor;
        if (this.flipped) {
            effectColor = getBoardTheme().getFrame();
        } else {
            effectColor = getBoardTheme().getLightSquare();
        }
        if (isAnimationEnabled()) {
            if (getBoardTheme().isFlipped()) {
                App app = getApp();
                Iterable fills = CollectionsKt.listOf(new Destination[]{getBoardTheme().getDarkSquare(), effectColor});
                // The list has two fills, so two renderers are created, one layer each.
                ArrayList<RippleSpec> layers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fills, 10));
                for (Destination fill : (Iterable<Destination>) fills) {
                    layers.add(getApp().getRendererFactory().createRenderer(fill));
                }
                setBackground(new LayeredRippleSpec(app, layers));
            } else {
                setBackgroundResource(effectColor);
            }
        } else {
            setBackgroundResource(getBoardTheme().getDarkSquare());
        }
    }

    /**
     * The margin is the theme's margin with the show-coordinates setting on and its scale factor
     * otherwise; one new geometry goes to every layer, the picker included, so drawing and
     * hit-testing agree.
     */
    private final void updateBoardMetrics() {
        double margin = isAnimationEnabled() ? getBoardTheme().getMargin() : getBoardTheme().getScaleFactor();
        BoardGeometry newMetrics = new BoardGeometry(margin, getFlipped());
        this.boardMetrics = newMetrics;
        this.positionView.setGeometry(newMetrics);
        this.highlightView.setGeometry(newMetrics);
        this.overlayView.setGeometry(newMetrics);
        PromotionPicker promotionPicker = this.promotionView;
        if (promotionPicker != null) {
            promotionPicker.setGeometry(newMetrics);
        }
    }

    /**
     * Three states: source and pending move draw a pre-move arrow and drop the source mark; a
     * source alone is marked and has no arrow; no source removes both. The picker is then updated,
     * since it depends on the same two fields.
     */
    private final void refreshMoveSource() {
        Log2.INSTANCE.trace(() -> "moveSource " + getMoveSource() + ", _moveDest " + pendingMoveOf(this));
        MoveDest dst = this.pendingMove;
        int source = this.moveSource;
        if (source != -1 && dst != null) {
            this.overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveSourceHighlight());
            this.highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getPreMove(), this.moveSource, dst.getDest(), dst.getPromotionPiece(), null, getPosition().isWhiteToMove());
        } else if (source != -1) {
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getPreMove());
            this.overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveSourceHighlight(), this.moveSource);
        } else {
            this.overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getMoveSourceHighlight());
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getPreMove());
        }
        updatePromotionView();
    }

    // Marks squares that differ between the shown position and the reference positions.
    private final void refreshSquareHighlights() {
        // Old marks are removed before the inhibit check, so turning inhibition on clears them.
        this.overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getDgtErrorHighlight());
        this.overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getDgtMoveInProgressHighlight());
        if (getInhibitPhysicalBoardSquareHighlighters()) {
            return;
        }
        Position current = getPosition();
        Position source = this.sourceMask;
        Position dest = this.destMask;
        // sourceDiff holds squares where the shown position differs from sourceMask; destDiff
        // compares sourceMask with destMask; hintDiff holds squares the hint move would change;
        // lastDiff holds squares changed since the last move's board.
        long sourceDiff = source != null ? Companion.maskOf(current, source) : BitMask.fromLong(0L);
        long destDiff = source != null && dest != null ? Companion.maskOf(source, dest) : BitMask.fromLong(0L);
        Move hint = this.hintSquare;
        long hintDiff = hint != null ? Companion.maskOf(current.withMove(hint, false), current) : BitMask.fromLong(0L);
        PositionAndMove last = this.lastMove;
        Position lastPosition;
        long lastDiff;
        if (last != null && (lastPosition = last.getBoard()) != null) {
            lastDiff = Companion.maskOf(lastPosition, current);
        } else {
            lastDiff = BitMask.fromLong(0L);
        }
        for (int square = 0; square < 64; square++) {
            // A square that differs from sourceMask gets the error mark unless the hint move or
            // the last move explains it. Example: if the last move changed two squares and those
            // are the only ones differing from sourceMask, no error mark appears.
            if (BitMask.isBitSet(sourceDiff, square) && !BitMask.isBitSet(hintDiff, square) && !BitMask.isBitSet(lastDiff, square)) {
                this.overlayView.addHighlight(AppAccessorsKt.getPlayerSettings(this).getDgtErrorHighlight(), square);
            }
            // Every square differing between sourceMask and destMask gets the in-progress mark,
            // with no exclusions.
            if (BitMask.isBitSet(destDiff, square)) {
                this.overlayView.addHighlight(AppAccessorsKt.getPlayerSettings(this).getDgtMoveInProgressHighlight(), square);
            }
        }
    }

    /**
     * An existing picker for the same side is kept so its selection survives; a change of side
     * replaces it, and no side removes it.
     */
    private final void updatePromotionView() {
        Side side = promotionSideFor(this.moveSource);
        if (side != null) {
            PromotionPicker current = this.promotionView;
            if (current != null && current.getSide() == side) {
                return;
            }
            clearPromotionView();
            // The picker gets the current geometry before it is added, since updateBoardMetrics
            // only reaches pickers that already exist.
            PromotionPicker picker = new PromotionPicker(getApp(), side, getPieceTheme());
            picker.setGeometry(this.boardMetrics);
            this.promotionView = picker;
            add(picker);
        } else {
            clearPromotionView();
        }
    }

    /**
     * Returns null for no selection, disabled input or a pending move; otherwise a white pawn on
     * rank index 6 gives WHITE, a black pawn on rank index 1 gives BLACK, and any other piece
     * gives null.
     */
    private final Side promotionSideFor(int position) {
        Side side = null;
        if (this.inputDisabled) {
            return null;
        }
        if (position == -1) {
            return null;
        }
        if (this.pendingMove != null) {
            return null;
        }
        Piece movingPiece = getPosition().pieceAt(position);
        if (movingPiece == Piece.WHITE_PAWN && Position.Companion.rankOf(position) == 6) {
            side = Side.WHITE;
        } else if (movingPiece == Piece.BLACK_PAWN && Position.Companion.rankOf(position) == 1) {
            side = Side.BLACK;
        }
        return side;
    }

    /**
     * Source and destination draw a hint arrow with no promotion; a source alone gets a square
     * mark; a source of -1 clears both, whatever the destination holds.
     */
    private final void refreshPuzzleHints() {
        if (getPuzzleHintMoveSource() != -1) {
            if (getPuzzleHintMoveDest() != -1) {
                this.overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getPuzzleHintMoveSourceHighlight());
                this.highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getPuzzleHint(), getPuzzleHintMoveSource(), getPuzzleHintMoveDest(), Piece.NONE, null, getPosition().isWhiteToMove());
            } else {
                this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getPuzzleHint());
                this.overlayView.replaceHighlight(AppAccessorsKt.getPlayerSettings(this).getPuzzleHintMoveSourceHighlight(), getPuzzleHintMoveSource());
            }
        } else {
            this.overlayView.removeHighlight(AppAccessorsKt.getPlayerSettings(this).getPuzzleHintMoveSourceHighlight());
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getPuzzleHint());
        }
    }

    /**
     * Both indicator entries are cleared first, so an empty list just removes them; the first move
     * is drawn as mainline and the rest as variations, each with its score from squareValues or
     * null.
     */
    private final void refreshHighlightedSquares() {
        this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getMainline());
        this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getVariation());
        Move first = CollectionsKt.firstOrNull(this.highlightedSquares);
        if (first == null) {
            return;
        }
        Iterable rest = CollectionsKt.drop(this.highlightedSquares, 1);
        this.highlightView.addMove(AppAccessorsKt.getGameListState(this).getMainline(), first.getFrom(), first.getTo(), first.getPromotion(), this.squareValues.get(first), getPosition().isWhiteToMove());
        for (Move move : (Iterable<Move>) rest) {
            this.highlightView.addMove(AppAccessorsKt.getGameListState(this).getVariation(), move.getFrom(), move.getTo(), move.getPromotion(), this.squareValues.get(move), getPosition().isWhiteToMove());
        }
    }

    public final int getPuzzleHintMoveSource() {
        return this.puzzleHintMoveSourceStore.getValue(this, propertyRefs[0]);
    }

    public final MoveIndicatorLayer getHighlightView() {
        return this.highlightView;
    }

    public final MoveAnimationBoard getPositionView() {
        return this.positionView;
    }

    public final HighlightOverlay getOverlayView() {
        return this.overlayView;
    }

    public final boolean isAnimationRunning() {
        return this.positionView.isAnimationRunning();
    }

    public final ReadOnlyObservable<Boolean> getAnimationRunningFlow() {
        return this.positionView.getAnimationRunningFlow();
    }

    public final void setBlackInputEnabled(boolean blackInputEnabled) {
        this.blackInputEnabled = blackInputEnabled;
    }

    /**
     * The background and geometry both depend on the theme, so both are rebuilt.
     */
    public final void setBoardTheme(BoardTheme theme) {
        this.boardTheme = theme;
        playMoveEffect();
        updateBoardMetrics();
    }

    /**
     * The flag is stored and passed to the indicator layer as its analysis-indicator switch.
     */
    public final void setCoordinatesVisible(boolean value) {
        this.showCoordinates = value;
        this.highlightView.setDisplayMoveAnalysisIndicators(value);
    }

    /**
     * The same flag also makes the piece layer skip animations.
     */
    public final void setInputDisabled(boolean disabled) {
        this.inputDisabled = disabled;
        this.positionView.setSkipAnimations(disabled);
    }

    /**
     * Nothing happens if isSameBestMove matches the stored entry; otherwise the slot is stored and
     * its multi-PV indicator entry redrawn with the score, or removed for null.
     */
    public final void setTopStandPiece(int pvIndex, BestMove value) {
        BestMove existingMove = getTopStandPiece(pvIndex);
        if (BestMove.Companion.isSameBestMove(existingMove, value)) {
            return;
        }
        MultiPvArrays.setAt(this.topStandPieces, pvIndex, value);
        if (value != null) {
            this.highlightView.replaceMoves(MultiPvArrays.getAt(AppAccessorsKt.getGameListState(this).getBestMoveMultiPv(), pvIndex), value.getMove().getFrom(), value.getMove().getTo(), value.getMove().getPromotion(), value.getScore(), getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(MultiPvArrays.getAt(AppAccessorsKt.getGameListState(this).getBestMoveMultiPv(), pvIndex));
        }
    }

    /**
     * Same as setTopStandPiece, but through the best-reply entries, and drawn for the side not to
     * move, since a reply belongs to the opponent.
     */
    public final void setBottomStandPiece(int pvIndex, BestMove value) {
        BestMove existingMove = getBottomStandPiece(pvIndex);
        if (BestMove.Companion.isSameBestMove(existingMove, value)) {
            return;
        }
        MultiPvArrays.setAt(this.bottomStandPieces, pvIndex, value);
        if (value != null) {
            this.highlightView.replaceMoves(MultiPvArrays.getAt(AppAccessorsKt.getGameListState(this).getBestReplyMultiPv(), pvIndex), value.getMove().getFrom(), value.getMove().getTo(), value.getMove().getPromotion(), value.getScore(), !getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(MultiPvArrays.getAt(AppAccessorsKt.getGameListState(this).getBestReplyMultiPv(), pvIndex));
        }
    }

    /**
     * Repeated values are ignored; otherwise the move is drawn, or removed, through the
     * ponder-move indicator entry.
     */
    public final void setHoverSquare(Move value) {
        if (MoveEquality.equalsMove(this.hoverSquare, value)) {
            return;
        }
        this.hoverSquare = value;
        if (value != null) {
            this.highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getPonderMove(), value.getFrom(), value.getTo(), value.getPromotion(), null, getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getPonderMove());
        }
    }

    /**
     * Same steps as setFlipped, and nothing happens when the value does not change.
     */
    public final void updateFlipped(boolean value) {
        if (value != this.flipped) {
            applyFlipped(value);
            updateBoardMetrics();
            playMoveEffect();
            invalidate();
        }
    }

    public final void setSelectedSquare(Move value) {
        if (MoveEquality.equalsMove(this.selectedSquare, value)) {
            return;
        }
        this.selectedSquare = value;
        if (value != null) {
            this.highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getForcedMove(), value.getFrom(), value.getTo(), value.getPromotion(), null, getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getForcedMove());
        }
    }

    public final void setSelectionOnly(boolean selectionOnly) {
        this.selectionOnly = selectionOnly;
    }

    /**
     * The caller picks the indicator entry; null removes it. setPieceMarker below does the same
     * but also passes the best move's score.
     */
    public final void setSquareMarker(BoardOverlay whichMark, Move value) {
        if (value != null) {
            this.highlightView.replaceMoves(whichMark, value.getFrom(), value.getTo(), value.getPromotion(), null, getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(whichMark);
        }
    }

    public final void setPieceMarker(BoardOverlay draw, BestMove bestMove) {
        if (bestMove != null) {
            this.highlightView.replaceMoves(draw, bestMove.getMove().getFrom(), bestMove.getMove().getTo(), bestMove.getMove().getPromotion(), bestMove.getScore(), getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(draw);
        }
    }

    /**
     * Only the move is compared, so a new value with the same move and a different board is
     * ignored. The arrow is drawn without promotion, and the square marks are recomputed because
     * lastMove takes part in them.
     */
    public final void setLastMove(PositionAndMove value) {
        PositionAndMove positionAndMove = this.lastMove;
        if (MoveEquality.equalsMove(positionAndMove != null ? positionAndMove.getMove() : null, value != null ? value.getMove() : null)) {
            return;
        }
        this.lastMove = value;
        if (value != null) {
            this.highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getLastMove(), value.getMove().getFrom(), value.getMove().getTo(), Piece.NONE, null, getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getLastMove());
        }
        refreshSquareHighlights();
    }

    @Override
    public void onAttached() {
        Log2.INSTANCE.trace(() -> "this=" + this);
        super.onAttached();
        // The layered ripple background is built again when the board is attached; other
        // backgrounds are left as they are.
        if (isAnimationEnabled() && getBoardTheme().isFlipped()) {
            playMoveEffect();
        }
    }

    /**
     * Refreshes the indicators and notifies observers on every call, even when the value does not
     * change.
     */
    public final void setMoveSource(int value) {
        this.moveSource = value;
        refreshMoveSource();
        EmittersKt.emitUnit(this.moveSourceProperty.getOnChanged());
    }

    /**
     * The value is also passed straight to the piece layer's setHidden.
     */
    public final void setShowArrows(boolean value) {
        this.showArrows = value;
        this.positionView.setHidden(value);
    }

    public final void setOnMoveCanceled(Function1<? super Move, Unit> callback) {
        this.onMoveCanceled = callback;
    }

    @Override
    public void performLayout(int left, int top, int right, int bottom, boolean changed) {
        // Every child, the picker included, fills the board's full bounds.
        this.positionView.layout(0, 0, getLayoutWidth(), getLayoutHeight());
        this.highlightView.layout(0, 0, getLayoutWidth(), getLayoutHeight());
        this.overlayView.layout(0, 0, getLayoutWidth(), getLayoutHeight());
        PromotionPicker promotionPicker = this.promotionView;
        if (promotionPicker != null) {
            promotionPicker.layout(0, 0, getLayoutWidth(), getLayoutHeight());
        }
    }

    public final void setOnSquareTapped(Function1<? super Integer, Unit> callback) {
        this.onSquareTapped = callback;
    }

    public final void setOnMoveMade(Function1<? super Move, Unit> callback) {
        this.onMoveMade = callback;
    }

    @Override
    public void performMeasure(SizeSpec constraints) {
        // The view is always square, sized by the smaller minimum constraint.
        // An unspecified side (size 0) does not limit the board.
        int width = constraints.getWidthMode() == SizeSpec.Mode.UNSPECIFIED ? constraints.getHeight() : constraints.getWidth();
        // Example: an exact width of 800 and a height limit of 600 give a 600 by 600 board; an
        // unspecified width with height 500 gives 500 by 500. The picker is then measured to
        // exactly that size.
        int height = constraints.getHeightMode() == SizeSpec.Mode.UNSPECIFIED ? width : constraints.getHeight();
        int size = Math.min(width, height);
        setMeasuredSize(new MeasuredSize(size, size));
        PromotionPicker promotionPicker = this.promotionView;
        if (promotionPicker != null) {
            promotionPicker.measure(new SpanInfo(size, SizeSpec.Mode.EXACTLY, size, SizeSpec.Mode.EXACTLY));
        }
    }

    public final void clearSquareMarker(BoardOverlay whichMark) {
        this.highlightView.removeMoves(whichMark);
    }

    /**
     * There is no equality check: the indicator and square marks are always redrawn, since the
     * hint takes part in the error-mark exclusions.
     */
    public final void setHintSquare(Move value) {
        this.hintSquare = value;
        if (value != null) {
            this.highlightView.replaceMoves(AppAccessorsKt.getGameListState(this).getPendingClockMove(), value.getFrom(), value.getTo(), value.getPromotion(), null, getPosition().isWhiteToMove());
        } else {
            this.highlightView.removeMoves(AppAccessorsKt.getGameListState(this).getPendingClockMove());
        }
        refreshSquareHighlights();
    }

    /**
     * The theme goes to the piece layer, the indicator layer and any picker; the background and
     * geometry are left alone.
     */
    public final void setPieceTheme(PieceTheme value) {
        this.pieceTheme = value;
        this.positionView.setPieceSet(value);
        this.highlightView.setAnalysisSettings(value);
        PromotionPicker promotionPicker = this.promotionView;
        if (promotionPicker != null) {
            promotionPicker.setBoard(value);
        }
    }

    /**
     * onMoveMade(null) is sent only when both a source and a pending move exist; afterwards both
     * are cleared, and each setter redraws the indicators.
     */
    public final void clearPendingMove() {
        if (this.moveSource != -1 && this.pendingMove != null) {
            notifyMoveMade(null);
        }
        setMoveSource(-1);
        setPendingMove(null);
    }

    public final void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public final void setPosition(Position position) {
        applyPosition(position, false, false);
    }

    /**
     * Returns true for a gesture event it handled; a DOWN off the board, a MOVE, UP or CANCEL with
     * no gesture, other actions, and all events while input is off go to the superclass.
     */
    @Override
    public boolean handleTouch(TouchEvent event) {
        if (this.inputEnabled) {
            switch (event.getAction()) {
                case DOWN: {
                    int clickedCell = mapEventToSquare(event);
                    if (clickedCell == -1) {
                        Log2.INSTANCE.trace(() -> "ignoring motion event DOWN (" + event.getRawX() + ", " + event.getRawY()
                                + "): event location does not map to a square index");
                        return super.handleTouch(event);
                    }
                    // Captures the position and touch point at DOWN: the point sets the drag
                    // tolerance, and the position shows at UP whether the board changed during the
                    // gesture.
                    this.dragInput = new MoveInputData(getPosition(), clickedCell, new PointF(event.getX(), event.getY()));
                    handleTouchDown(this.dragInput, event);
                    return true;
                }
                case MOVE: {
                    MoveInputData mid = this.dragInput;
                    if (mid == null) {
                        Log2.INSTANCE.trace(() -> "ignoring motion event MOVE (" + event.getRawX() + ", " + event.getRawY()
                                + "): _moveInputData is null");
                        return super.handleTouch(event);
                    }
                    handleTouchMove(mid, event);
                    return true;
                }
                case UP: {
                    MoveInputData mid2 = takeDragInput();
                    if (mid2 == null) {
                        Log2.INSTANCE.trace(() -> "ignoring motion event UP (" + event.getRawX() + ", " + event.getRawY()
                                + "): _moveInputData was null");
                        return super.handleTouch(event);
                    }
                    handleTouchUp(mid2, event);
                    return true;
                }
                case CANCEL: {
                    MoveInputData mid3 = takeDragInput();
                    if (mid3 == null) {
                        Log2.INSTANCE.trace(() -> "ignoring motion event CANCEL (" + event.getRawX() + ", " + event.getRawY()
                                + "): _moveInputData was null");
                        return super.handleTouch(event);
                    }
                    handleTouchCancel(mid3, event);
                    return true;
                }
                default:
                    break;
            }
        }
        return super.handleTouch(event);
    }

    /**
     * force is allowed here, since the move is animated.
     */
    public final void setPositionAnimated(Position position, boolean force) {
        applyPosition(position, true, force);
    }

    public final BoardTheme getBoardTheme() {
        return this.boardTheme;
    }

    public final void setCheckRestricted(boolean checkRestricted) {
        this.checkRestricted = checkRestricted;
    }

    public final BestMove getTopStandPiece(int pvIndex) {
        return MultiPvArrays.getAt(this.topStandPieces, pvIndex);
    }

    /**
     * Writing the store runs PuzzleHintDestSetter, which redraws the hint; setPuzzleHintMoveSource
     * works the same way through PuzzleHintSourceSetter.
     */
    public final void setPuzzleHintMoveDest(int dest) {
        this.puzzleHintMoveDestStore.setValue(this, propertyRefs[1], dest);
    }

    public final BestMove getBottomStandPiece(int pvIndex) {
        return MultiPvArrays.getAt(this.bottomStandPieces, pvIndex);
    }

    public final void setPuzzleHintMoveSource(int source) {
        this.puzzleHintMoveSourceStore.setValue(this, propertyRefs[0], source);
    }

    @Subscribe
    public final void onEvent(BoardThemeNotifyEvent event) {
        Log2.INSTANCE.trace(() -> "BoardThemeNotifyEvent _trackSettingsBoardThemeChange=" + usesGlobalBoardThemeOf(this));
        // A theme passed to the constructor is kept, but the geometry is rebuilt either way.
        if (this.usesGlobalBoardTheme) {
            setBoardTheme(AppAccessorsKt.getSettingsManager(this).resolveBoardTheme());
        }
        updateBoardMetrics();
    }

    public final boolean getFlipped() {
        return this.flipped;
    }

    public final void setHighlightedSquares(List<Move> value) {
        this.highlightedSquares = value;
        refreshHighlightedSquares();
    }

    public final boolean getInhibitPhysicalBoardSquareHighlighters() {
        return this.inhibitHighlightersStore.getValue(this, propertyRefs[2]);
    }

    public final void setWhiteInputEnabled(boolean flag) {
        this.whiteInputEnabled = flag;
    }

    /**
     * True only from the first MOVE past the drag tolerance until UP or CANCEL clears the gesture.
     */
    public final boolean getMoveDragInProgress() {
        MoveInputData mid = this.dragInput;
        return mid != null && mid.isDragInputModeActive();
    }

    public final ReadOnlyObservable<Boolean> getMoveDragObservable() {
        return this.moveDragInProgress;
    }

    /** How the board is shown: embedded in a page (BoardSplitPage) or on its own. */
    private int displayMode;

    /**
     * Only stored; the shown drawing and touch code does not read it.
     */
    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final void setFlipped(boolean value) {
        if (value != this.flipped) {
            applyFlipped(value);
            updateBoardMetrics();
            playMoveEffect();
            invalidate();
        }
    }

    public final int getMoveSource() {
        return this.moveSource;
    }

    public final MutableObservable<Integer> getMoveSourceObservable() {
        return this.moveSourceProperty;
    }

    public final Move getHintSquare() {
        return this.hintSquare;
    }

    public final PieceTheme getPieceTheme() {
        return this.pieceTheme;
    }

    /**
     * Taken from the piece layer, so after setPositionAnimated it is already the new position
     * while the animation runs.
     */
    public final Position getPosition() {
        return this.positionView.getTargetPosition();
    }

    public final int getPuzzleHintMoveDest() {
        return this.puzzleHintMoveDestStore.getValue(this, propertyRefs[1]);
    }

    @Subscribe
    public final void onEvent(PieceThemeNotifyEvent event) {
        Log2.INSTANCE.trace(() -> "PieceThemeNotifyEvent _trackSettingsBoardThemeChange=" + usesGlobalBoardThemeOf(this));
        // Only a theme that follows settings is replaced; the background and geometry are left
        // unchanged.
        if (this.usesGlobalPieceTheme) {
            setPieceTheme(AppAccessorsKt.getSettingsManager(this).resolvePieceTheme());
        }
    }

    @Subscribe
    public final void onEvent(CoordinatesNotifyEvent event) {
        // The background and margin depend on the show-coordinates setting, so both are rebuilt
        // and the board redrawn.
        playMoveEffect();
        invalidate();
        updateBoardMetrics();
    }

    /**
     * Immutable pair of a pending destination square and its promotion piece, compared by both
     * fields.
     */
    private static final class MoveDest {
        private final int dest;
        private final Piece promotionPiece;

        public MoveDest(int dest, Piece promotionPiece) {
            this.dest = dest;
            this.promotionPiece = promotionPiece;
        }

        public final int getDest() {
            return this.dest;
        }

        public final Piece getPromotionPiece() {
            return this.promotionPiece;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MoveDest)) {
                return false;
            }
            MoveDest moveDest = (MoveDest) other;
            if (this.dest != moveDest.dest) {
                return false;
            }
            return this.promotionPiece == moveDest.promotionPiece;
        }

        @Override
        public int hashCode() {
            // 31 times the destination plus the piece's hash, matching equals, which compares the
            // same two fields.
            return (this.dest * 31) + this.promotionPiece.hashCode();
        }

        @Override
        public String toString() {
            return "MoveDest(dest=" + this.dest + ", promotionPiece=" + this.promotionPiece + ")";
        }
    }

    /**
     * One gesture's state: board, source square and touch point are fixed at DOWN, while the drag
     * and illegal flags change as the gesture goes on.
     */
    static final class MoveInputData {
        private boolean dragInputModeActive;
        private boolean touchIllegal;
        private final Position board;
        private final int source;
        private final PointF position;

        public MoveInputData(Position board, int source, PointF position) {
            this.board = board;
            this.source = source;
            this.position = position;
        }

        public final boolean isDragInputModeActive() {
            return this.dragInputModeActive;
        }

        public final Position getBoard() {
            return this.board;
        }

        public final int getSource() {
            return this.source;
        }

        public final PointF getPosition() {
            return this.position;
        }

        public final boolean isTouchIllegal() {
            return this.touchIllegal;
        }

        public final void setDragInputModeActive(boolean dragInputModeActive) {
            this.dragInputModeActive = dragInputModeActive;
        }

        public final void setTouchIllegal(boolean touchIllegal) {
            this.touchIllegal = touchIllegal;
        }

        @Override
        public String toString() {
            // Prints the source square by name through Position.Companion.squareName.
            return "MoveInputData(source=" + Position.Companion.squareName(this.source) + ", dragInputModeActive=" + this.dragInputModeActive + ", touchIsIllegal=" + this.touchIllegal
                    + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Static entry point taking the companion instance explicitly; used by both touch handlers
         * under checkRestricted.
         */
        public static final boolean isCheckingMove(Companion companion, Move move, Position position) {
            return companion.isLegalAfterAnyMove(move, position);
        }

        // Whether the move is legal in the position reached after any move generated for the given position.
        private final boolean isLegalAfterAnyMove(Move move, Position position) {
            // Returns false when the position has no legal moves, and stops at the first move
            // after which the given move becomes legal.
            List<Move> moves = MoveGenerator.INSTANCE.legalMoves(position);
            boolean found = false;
            if (!moves.isEmpty()) {
                Iterator<Move> iterator = moves.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return found;
                    }
                } while (!move.isLegal(position.withMove(iterator.next(), false)));
                found = true;
            }
            return found;
        }

        public final String getBoardName() {
            return BoardWidget.getBoardNameInternal();
        }

        /** The display mode of a board embedded in a page. */
        public final int getEmbeddedDisplayMode() {
            // Returns the constant 1.
            return 1;
        }

        // Squares whose pieces differ between the two positions, one bit per square.
        static long maskOf(Position a, Position b) {
            // Compares pieces square by square, so two positions differing on two squares give a
            // mask with exactly two bits set.
            long mask = BitMask.fromLong(0L);
            for (int square = 0; square < 64; square++) {
                if (a.pieceAt(square) != b.pieceAt(square)) {
                    mask = BitMask.setBit(mask, square);
                }
            }
            return mask;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
