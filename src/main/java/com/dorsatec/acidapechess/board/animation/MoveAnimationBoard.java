/*
 * Animates chess pieces between successive board positions and draws each one at its current
 * fractional coordinates. Callers pass positions in through enqueuePosition or resetPosition.
 * Queued positions are processed one at a time, and each becomes a set of per-piece animators that
 * play together: a staged king-and-rook sequence for castling, or a square-by-square diff
 * otherwise. Each animator updates its PieceAnimation slot on every frame. When a set finishes,
 * its target position is loaded into the slots and the next queued entry starts, so at most one
 * AnimatorSet runs at a time. The slots, the current position and the update queue are shared
 * between the drawing pass and the animator listeners.
 */
package com.dorsatec.acidapechess.board.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;
import com.dorsatec.acidapechess.board.theme.PieceTheme;

import app.chess.board.Move;
import app.chess.board.Piece;
import app.chess.board.ArrayPosition;
import app.chess.board.Position;
import app.chess.board.Side;
import app.ui.widget.App;
import app.ui.widget.DecodedImage;
import app.ui.widget.DrawingSurface;
import app.ui.widget.PointF;
import app.ui.widget.FloatRect;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Seguimos la animación de las piezas al moverse por el tablero y devolvemos el renderizado a {@link DrawingSurface} según la posición de cada pieza */
public final class MoveAnimationBoard extends Widget2 implements AutoCloseable {
    /**
     * Board geometry, held in an observable delegate. Any change reloads every slot from the
     * current position, because slot coordinates come from the geometry's points for each square.
     */
    private final ObservableProperty geometry;
    private PieceTheme pieceSet;
    private Animator currentAnimator;
    /**
     * The position the slots were last built from. While animators are being built it still holds
     * the starting position, and resolveEndPoint relies on that to find the piece leaving a
     * square.
     */
    private Position position;
    /**
     * The last position requested through enqueuePosition or resetPosition. getTargetPosition
     * returns it once the queue is empty.
     */
    private Position pendingPosition;
    /**
     * Per-piece drawing state, rebuilt by loadPosition and extended with off-board slots while a
     * set is animating.
     */
    private final AnimationSlots slots;
    /**
     * Holds at most two entries: index 0 is the position being animated (or about to be), and
     * index 1 is the newest waiting one.
     */
    private final List<UpdateQueueEntry> updateQueue;
    /**
     * flipped and hidden are read only when an off-board point is computed; they do not move
     * pieces already on the board.
     */
    private boolean flipped;
    private boolean hidden;
    /**
     * When set, castling is not special-cased and falls through to the plain diff animation; the
     * diff still animates.
     */
    private boolean skipAnimations;
    private final ObservableBooleanDelegate animationRunning;
    /**
     * Observable view of the running flag. Its setter routes back to setAnimating.
     */
    private final ReadOnlyObservable<Boolean> animationRunningFlow;
    /**
     * Property descriptors passed to the delegates. Index 0 is the geometry and index 1 the
     * animation-running flag, and every accessor below depends on this order.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveAnimationBoard.class, "geometry", "getGeometry()Lcom/dorsatec/acidapechess/board/core/BoardGeometry;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveAnimationBoard.class, "isAnimationRunning", "isAnimationRunning()Z", 0))};

    public MoveAnimationBoard(final App app, final PieceTheme pieceSet) {
        super(app);
        // The callback ignores the new value. It rebuilds the slots from the current position with
        // the new geometry, then redraws.
        this.geometry = ValueStates.pairState(this, new BoardGeometry(0.0, false), (thisRef, value) -> {
            applyPosition(thisRef, getPosition(thisRef));
            thisRef.invalidate();
            return Unit.INSTANCE;
        });
        this.pieceSet = pieceSet;
        this.position = new ArrayPosition();
        this.pendingPosition = new ArrayPosition();
        this.slots = new AnimationSlots();
        this.updateQueue = new ArrayList<>();
        // Every change of the running flag emits on the flow's onChanged emitter so observers
        // re-read the value.
        this.animationRunning = ValueStates.booleanState(this, false, (thisRef, value) -> {
            EmittersKt.emitUnit(thisRef.getAnimationRunningFlow().getOnChanged());
            return Unit.INSTANCE;
        });
        this.animationRunningFlow = ObservableFactoryKt.createSourceFlow(new MutablePropertyReference0Impl(this, MoveAnimationBoard.class, "isAnimationRunning", "isAnimationRunning()Z", 0) {
            @Override
            public Object get() {
                return ((MoveAnimationBoard) this.receiver).isAnimationRunning();
            }

            @Override
            public void set(Object value) {
                setAnimatingFromListener((MoveAnimationBoard) this.receiver, (Boolean) value);
            }
        });
    }

    /**
     * Tries the castling sequence first and falls back to the generic diff only if that added
     * nothing, so a single position change never gets both.
     */
    private final List<Animator> buildAnimators(final Position oldPosition, final Position newPosition) {
        final List<Animator> animators = CollectionsKt.createListBuilder();
        if (!this.addMoveAnimations(animators, oldPosition, newPosition)) {
            this.addDiffAnimations(animators, oldPosition, newPosition);
        }

        return CollectionsKt.build(animators);
    }

    /**
     * Rebuilds the slots from scratch: one resting PieceAnimation per occupied square, at the
     * geometry's point for that square. Any off-board slots created during an animation are
     * dropped here, and the position is stored last.
     */
    private final void loadPosition(final Position position) {
        this.slots.clear();
        final Iterator iterator = (new IntRange(0, 63)).iterator();

        while (iterator.hasNext()) {
            final int square = ((IntIterator) iterator).nextInt();
            final Piece piece = position.pieceAt(square);
            if (piece != Piece.NONE) {
                final PointF center = getGeometry().squareCenter(square);
                this.slots.add(new PieceAnimation(square, piece, center.getX(), center.getY()));
            }
        }
        this.position = position;
    }

    /**
     * Precondition: no animator is running. enqueueUpdate calls processUpdateQueue only when the
     * queue was empty, and later entries start from the end listener after currentAnimator has
     * been cleared.
     */
    private final void buildAnimatorsAndStart(final Position oldPosition, final Position newPosition) {
        if (!(this.currentAnimator == null)) {
            throw new IllegalStateException("Check failed.");
        }

        // Shared flag that lets the end callback tell a cancel apart from a normal finish.
        final Ref.BooleanRef cancelled = new Ref.BooleanRef();
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(this.buildAnimators(oldPosition, newPosition));
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // Android also calls onAnimationEnd after onAnimationCancel. This flag keeps a
                // cancelled set from loading the queue head; after resetPosition empties the
                // queue, there would be no entry to load.
                cancelled.element = true;
                setAnimatingFromListener(MoveAnimationBoard.this, false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared before finishing because finishAnimation may start the next set, and
                // buildAnimatorsAndStart rejects a non-null animator.
                setCurrentAnimator(MoveAnimationBoard.this, null);
                if (!cancelled.element) {
                    finishAnimation(MoveAnimationBoard.this);
                }

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        this.currentAnimator = set;
        // The flag is raised before start so observers see it as soon as the first frame runs.
        this.setAnimating(true);
        set.start();
    }

    /**
     * Called from the set's end listener. It loads the finished target and moves on to the next
     * queued entry.
     */
    public static final void finishAnimation(final MoveAnimationBoard board) {
        board.applyLatestUpdate();
    }

    /**
     * Static accessors let the lambdas and anonymous listeners above reach private state.
     */
    public static final Position getPosition(final MoveAnimationBoard board) {
        return board.position;
    }

    public static final void setAnimatingFromListener(final MoveAnimationBoard board, final boolean running) {
        board.setAnimating(running);
    }

    public static final void setCurrentAnimator(final MoveAnimationBoard board, final Animator animator) {
        board.currentAnimator = animator;
    }

    /**
     * Used by the geometry callback to rebuild the slots for the new geometry.
     */
    public static final void applyPosition(final MoveAnimationBoard board, final Position position) {
        board.loadPosition(position);
    }

    /**
     * Mutable drawing state for one piece: fractional coordinates, multiplied by the layout size
     * when drawn, and an animating flag that puts the piece in the top drawing pass. Square is -1
     * for a piece created off the board.
     */
    static final class PieceAnimation {
        private final Piece piece;
        private final int square;
        /**
         * Set to true by the per-piece animator's start listener and back to false by its end
         * listener.
         */
        private boolean animating;
        private float x;
        private float y;

        public PieceAnimation(final int square, final Piece piece, final float x, final float y) {
            this.square = square;
            this.piece = piece;
            this.x = x;
            this.y = y;
        }

        public final float getX() {
            return this.x;
        }

        public final void setX(final float x) {
            this.x = x;
        }

        public final float getY() {
            return this.y;
        }

        public final void setY(final float y) {
            this.y = y;
        }

        public final Piece getPiece() {
            return this.piece;
        }

        public final int getSquare() {
            return this.square;
        }

        public final boolean isAnimating() {
            return this.animating;
        }

        public final void setAnimating(final boolean animating) {
            this.animating = animating;
        }
    }

    /**
     * Two views of the same PieceAnimation objects: a 64-entry lookup by starting square, and a
     * list of every entry. Off-board entries with square -1 are held only in the list, which is
     * what the draw pass iterates.
     */
    private static final class AnimationSlots {
        private final MoveAnimationBoard.PieceAnimation[] slotsBySquare;
        private final List<MoveAnimationBoard.PieceAnimation> entries;

        public AnimationSlots() {
            MoveAnimationBoard.PieceAnimation[] values = new MoveAnimationBoard.PieceAnimation[64];

            for (int i = 0; i < 64; ++i) {
                values[i] = null;
            }

            this.slotsBySquare = values;
            this.entries = new ArrayList<>();
        }

        public final void add(final MoveAnimationBoard.PieceAnimation animation) {
            this.entries.add(animation);
            // Square -1 has no array slot, so such entries are reachable only through getEntries.
            if (animation.getSquare() != -1) {
                this.slotsBySquare[animation.getSquare()] = animation;
            }

        }

        public final List<MoveAnimationBoard.PieceAnimation> getEntries() {
            return this.entries;
        }

        /**
         * Returns null when no piece stood on the square at load time.
         */
        public final MoveAnimationBoard.PieceAnimation getAt(final int i) {
            return this.slotsBySquare[i];
        }

        /**
         * Empties both views so no stale slot survives a reload.
         */
        public final void clear() {
            this.entries.clear();
            final Iterator iterator = ArraysKt.getIndices(this.slotsBySquare).iterator();

            while (iterator.hasNext()) {
                final int id = ((IntIterator) iterator).nextInt();
                this.slotsBySquare[id] = null;
            }

        }
    }

    /**
     * Value object for one queued position plus whether to play the move sound when its animation
     * starts. equals and hashCode cover both fields.
     */
    static final class UpdateQueueEntry {
        private final Position position;
        private final boolean moveSound;

        public UpdateQueueEntry(final Position position, final boolean moveSound) {
            this.position = position;
            this.moveSound = moveSound;
        }

        public final boolean isMoveSoundEnabled() {
            return this.moveSound;
        }

        public final Position getPosition() {
            return this.position;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UpdateQueueEntry)) {
                return false;
            }
            UpdateQueueEntry entry = (UpdateQueueEntry) other;
            if (!Intrinsics.areEqual(this.position, entry.position)) {
                return false;
            }
            return this.moveSound == entry.moveSound;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination of the position hash and the flag.
            return this.position.hashCode() * 31 + (this.moveSound ? 1 : 0);
        }

        @Override
        public String toString() {
            return "UpdateQueueEntry(position=" + this.position + ", enableMoveSound=" + this.moveSound + ")";
        }
    }

    /**
     * Turns one piece's movement into an animator. A startSquare of -1 means the piece enters from
     * off the board, an endSquare of -1 means it leaves, and captured picks which off-board corner
     * is used. The start delay staggers pieces that share one AnimatorSet.
     */
    private final void addPieceAnimation(final List<Animator> animationList, final int startSquare, final int endSquare, final Piece piece, boolean captured, long delay) {
        final MoveAnimationBoard.PieceAnimation animation = this.obtainSlot(startSquare, piece, captured);
        final Animator animator = this.createAnimator(animation, this.resolveEndPoint(startSquare, endSquare, captured));
        animator.setStartDelay(delay);
        // The per-piece listener toggles the slot's animating flag so performDraw paints that
        // piece above the resting ones.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animation.setAnimating(true);
            }
        });
        animationList.add(animator);
    }

    /**
     * Animates every square difference at once, with zero delay. At least one difference is
     * required; an empty diff throws IllegalStateException.
     */
    private void addDiffAnimations(List<Animator> animationList, Position oldPosition, Position newPosition) {
        final List<Move> diffMoves = diff(oldPosition, newPosition);
        if (!diffMoves.isEmpty()) {
            final Iterator<Move> iterator = diffMoves.iterator();
            while (iterator.hasNext()) {
                final Move newMove = iterator.next();
                long delay = 0L;
                final int to = newMove.getTo();
                Piece piece;
                // For a piece leaving the board the piece value is unused, because obtainSlot
                // reads it only when the start is -1. A piece arriving from off the board takes
                // its type from the new position.
                if (to == -1) {
                    piece = Piece.NONE;
                } else {
                    piece = newPosition.pieceAt(to);
                }
                addPieceAnimation(animationList, newMove.getFrom(), newMove.getTo(), piece, false, delay);
            }
        } else {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * Quadratic Bezier (1-t)²·from + 2(1-t)t·control + t²·to. Example: t 0.5, from 0.5, control
     * 0.5, to -0.125 gives 0.125 + 0.25 - 0.03125 = 0.34375.
     */
    private final double quadraticBezier(final float fraction, final float from, final float control, final float to) {
        final float invertedFraction = 1.0F - fraction;
        return Math.pow(invertedFraction, 2.0) * from + (double) (invertedFraction * 2.0F * fraction * control) + Math.pow(fraction, 2.0) * to;
    }

    /**
     * Returns true only when it added a castling sequence. It returns false without touching the
     * list when skipAnimations is set or the step is not a castle.
     */
    private final boolean addMoveAnimations(List<Animator> animations, Position old, Position newPosition) {
        if (skipAnimations) {
            return false;
        }

        // The side to move in the old position is the side castling, so its back rank selects the
        // squares.
        final Side turn = old.getSideToMove();

        // Kingside castling: the king goes to file 6 and the rook to file 5.
        if (isCastle(old, newPosition, true)) {
            final int rookTarget = castlingSquare(3, turn);
            final int kingTarget = castlingSquare(2, turn);

            // In Chess960 the rook's start comes from the position rather than a fixed corner
            // file.
            if (old.isChess960()) {
                addCastlingAnimations(animations, old, kingTarget, old.kingsideRookSquare(), rookTarget);
            } else {
                addSimpleMoveAnimations(animations, old, kingTarget, castlingSquare(0, turn), rookTarget);
            }

            return true;
        }

        // Queenside castling: the king goes to file 2 and the rook to file 3.
        if (isCastle(old, newPosition, false)) {
            final int rookTarget = castlingSquare(5, turn);
            final int kingTarget = castlingSquare(6, turn);
            if (old.isChess960()) {
                addCastlingAnimations(animations, old, kingTarget, old.queensideRookSquare(), rookTarget);
            } else {
                addSimpleMoveAnimations(animations, old, kingTarget, castlingSquare(7, turn), rookTarget);
            }

            return true;
        }

        return false;
    }

    /**
     * If the rook already stands on its target, only the king moves. Otherwise there are three
     * stages of one duration each: the king leaves the board at 0 ms, the rook moves at 200 ms,
     * and the king re-enters at 400 ms, landing at 600 ms.
     */
    private final void addCastlingAnimations(List<Animator> animationList, Position oldPosition, int kingSquare, int rookSquare, int rookTarget) {
        if (rookSquare == rookTarget) {
            this.addPieceAnimation(animationList, oldPosition.getKingSquare(), kingSquare, Piece.NONE, false, 0L);
        } else {
            // El rey sale del tablero mientras la torre se mueve y vuelve a entrar en su casilla final
            this.addPieceAnimation(animationList, oldPosition.getKingSquare(), -1, Piece.NONE, true, 0L);
            // The king leaves and re-enters through the same off-board point: both calls pass
            // captured as true, and the piece resolveEndPoint finds on the king's square is this
            // same king.
            this.addPieceAnimation(animationList, rookSquare, rookTarget, Piece.NONE, false, (long) this.getDuration());
            final Piece king;
            if (oldPosition.isWhiteToMove()) {
                king = Piece.WHITE_KING;
            } else {
                king = Piece.BLACK_KING;
            }
            // Two durations, so the king starts back only after the rook has finished moving.
            final long delay = (long) this.getDuration() * 2;
            // The piece type must be given here because obtainSlot requires a non-NONE piece when
            // the start is -1.
            this.addPieceAnimation(animationList, -1, kingSquare, king, true, delay);
        }
    }

    /**
     * The king moves first and the rook starts one duration later, so the pair takes 400 ms.
     */
    private final void addSimpleMoveAnimations(List<Animator> animationList, Position oldPosition, int kingSquare, int rookSquare, int rookTarget) {
        this.addPieceAnimation(animationList, oldPosition.getKingSquare(), kingSquare, Piece.NONE, false, 0L);
        this.addPieceAnimation(animationList, rookSquare, rookTarget, Piece.NONE, false, (long) this.getDuration());
    }

    /**
     * Reads the queue head without removing it. The entry stays at index 0 while it animates and
     * is removed by applyLatestUpdate when the set ends.
     */
    private final void processUpdateQueue() {
        final MoveAnimationBoard.UpdateQueueEntry next = (MoveAnimationBoard.UpdateQueueEntry) CollectionsKt.firstOrNull(this.updateQueue);
        if (next == null) {
            // After a normal finish, an empty queue is where the running flag returns to false.
            setAnimating(false);
        } else {
            Log2.INSTANCE.trace(() -> "old position=" + getPosition(this) + "; new position=" + next.getPosition());
            // If the head matches the current board, it is adopted and dropped without animating,
            // and the next entry is tried. Because the queue holds at most two entries, this
            // recursion stays shallow.
            if (position.equalsPosition(next.getPosition())) {
                // skip the animation because there is none and also check other queue entries
                position = next.getPosition();
                CollectionsKt.removeFirst(updateQueue);
                processUpdateQueue();
            } else {
                if (next.isMoveSoundEnabled()) {
                    // The sound plays before the animation begins, and only for entries enqueued
                    // with the flag on.
                    com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getBoardState(this).getMove().play("BoardWidget move before animation");
                }
                buildAnimatorsAndStart(position, next.getPosition());
            }
        }
    }

    /**
     * Per-frame update for curved moves. The animated value runs from 0 to 1 and is mapped through
     * the Bezier on each axis separately.
     */
    private static final void updateCurvePosition(MoveAnimationBoard.PieceAnimation animation, MoveAnimationBoard board, PointF origin, PointF controlPoint, PointF destin, ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        animation.setX((float) board.quadraticBezier(fraction, origin.getX(), controlPoint.getX(), destin.getX()));
        animation.setY((float) board.quadraticBezier(fraction, origin.getY(), controlPoint.getY(), destin.getY()));
        board.invalidate();
    }

    /**
     * Places the piece image with its top-left corner at the slot's fractional point times the
     * layout size. The third argument is the side length of the drawn square, in pixels.
     */
    private final void drawPiece(DrawingSurface s, MoveAnimationBoard.PieceAnimation p, double boardSize) {
        final DecodedImage image = this.getApp().getImageLoader().loadAt(this.pieceSet.getForPiece(p.getPiece()), null);
        final float left = p.getX() * this.getLayoutWidth();
        final float top = p.getY() * this.getLayoutHeight();
        final double leftValue = (double) left;
        final double topValue = (double) top;
        DrawingSurface.DefaultMethods.drawBitmapFilteredDefaults(s, image, null, new FloatRect(left, top, (float) (leftValue + boardSize), (float) (topValue + boardSize)), false, false, 24, null);
    }

    /**
     * Runs when a set ends normally. It removes the finished head and rebuilds the slots from its
     * position, so off-board slots vanish, then starts the next entry or clears the running flag.
     */
    private final void applyLatestUpdate() {
        this.loadPosition(((MoveAnimationBoard.UpdateQueueEntry) CollectionsKt.removeFirst(this.updateQueue)).getPosition());
        this.processUpdateQueue();
    }

    /**
     * The linear frame update reads the separately named x and y values set in
     * createLinearAnimator.
     */
    private static final void updateLinearPosition(MoveAnimationBoard.PieceAnimation animation, MoveAnimationBoard board, ValueAnimator animator) {
        animation.setX((Float) animator.getAnimatedValue("x"));
        animation.setY((Float) animator.getAnimatedValue("y"));
        board.invalidate();
    }

    /**
     * Off-board end points depend on the piece on the start square of the stored position, which
     * still holds the old board while animators are built.
     */
    private final PointF resolveEndPoint(int startSquare, int endSquare, boolean captured) {
        return endSquare == -1 ? this.offBoardPosition(this.position.pieceAt(startSquare), captured) : this.getGeometry().squareCenter(endSquare);
    }

    /**
     * Pieces already on the board reuse their loaded slot, so the animator moves the object that
     * is actually drawn. A piece entering from off the board gets a new slot starting at its
     * off-board point, which is why the piece must not be NONE in that case.
     */
    private final MoveAnimationBoard.PieceAnimation obtainSlot(int startSquare, Piece piece, boolean captured) {
        if (startSquare != -1) {
            return this.slots.getAt(startSquare);
        } else {
            if (piece == Piece.NONE) {
                throw new IllegalArgumentException("Failed requirement.");
            } else {
                final PointF position = this.offBoardPosition(piece, captured);
                final PieceAnimation slot = new MoveAnimationBoard.PieceAnimation(-1, piece, position.getX(), position.getY());
                this.slots.add(slot);
                return slot;
            }
        }
    }

    // Las piezas que entran o salen del tablero siguen una curva; el resto se mueve en línea recta
    private final Animator createAnimator(MoveAnimationBoard.PieceAnimation slot, PointF target) {
        // Example: a captured piece heading to (-0.125, -0.125) has x below 0, so it takes the
        // curve, as does every slot with square -1. An on-board slot heading to (0.5, 0.25) moves
        // in a straight line.
        return ((slot.getSquare() == -1) || ((target.getX() < 0.0F || target.getX() >= 1.0F) || (target.getY() < 0.0F || target.getY() >= 1.0F))) ? this.createCurveAnimator(slot, target) : this.createLinearAnimator(slot, target);
    }

    private final Animator createCurveAnimator(MoveAnimationBoard.PieceAnimation slot, PointF target) {
        final PointF origin = new PointF(slot.getX(), slot.getY());
        // The control point shares the start's x and the target's y, so the path leaves mostly
        // vertically and bends sideways toward the target.
        final PointF control = new PointF(slot.getX(), target.getY());
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration((long) this.getDuration());
        animator.addUpdateListener((updated) -> {
            updateCurvePosition(slot, this, origin, control, target, updated);
        });
        return animator;
    }

    private final Animator createLinearAnimator(MoveAnimationBoard.PieceAnimation slot, PointF target) {
        final ValueAnimator animator = new ValueAnimator();
        animator.setDuration((long) this.getDuration());
        // Named holders keep x and y apart so updateLinearPosition can read each one.
        animator.setValues(PropertyValuesHolder.ofFloat("x", slot.getX(), target.getX()), PropertyValuesHolder.ofFloat("y", slot.getY(), target.getY()));
        animator.addUpdateListener((updated) -> {
            updateLinearPosition(slot, this, updated);
        });
        return animator;
    }

    // Casilla fuera del tablero (arriba o abajo a la izquierda) según el color de la pieza y la orientación
    private final PointF offBoardPosition(Piece piece, boolean captured) {
        // When hidden, every off-board point is the bottom-left one, regardless of colour.
        if (this.hidden) return new PointF(-0.125F, 1.0F);
        // Example: a white piece on an unflipped board that is captured has flipped (false) equal
        // to !captured (false), so it goes top-left (-0.125, -0.125); if not captured, it goes
        // bottom-left (-0.125, 1.0). Black always gets the opposite corner.
        return piece.isWhite() ? (this.flipped == !captured ? new PointF(-0.125F, -0.125F) : new PointF(-0.125F, 1.0F)) : (this.flipped == !captured ? new PointF(-0.125F, 1.0F) : new PointF(-0.125F, -0.125F));
    }

    /**
     * Example: enqueuing A starts it at once, B is stored at index 1, and C then replaces B. When
     * A ends, the board animates straight from A to C and B is never shown.
     */
    private final void enqueueUpdate(MoveAnimationBoard.UpdateQueueEntry entry) {
        Log2.INSTANCE.trace(() -> String.valueOf(entry));
        // Como máximo dos entradas: la que se está animando y la última pendiente
        if (this.updateQueue.size() < 2) {
            this.updateQueue.add(entry);
        } else {
            this.updateQueue.set(1, entry);
        }

        // A size of 1 means the queue was empty before this call. Otherwise an animation is
        // already running, and its end listener will pick up the new entry.
        if (this.updateQueue.size() == 1) {
            this.processUpdateQueue();
        }

    }

    /** Cancela la animación en curso y muestra la posición directamente */
    public final void resetPosition(final Position newPosition) {

        // Cancelling runs the set's cancel listener, which clears the running flag and stops the
        // end listener from loading a queue entry.
        final Animator animator = this.currentAnimator;
        if (animator != null) {
            animator.cancel();
        }

        this.currentAnimator = null;
        // The queue is cleared so nothing animates after the jump.
        this.updateQueue.clear();
        this.pendingPosition = newPosition;
        this.loadPosition(newPosition);
        this.invalidate();
    }

    /** Encola una nueva posición para animarla desde la actual */
    public final void enqueuePosition(final Position newPosition, boolean enableMoveSound) {
        // Recorded so getTargetPosition still returns it after the queue drains.
        pendingPosition = newPosition;

        this.enqueueUpdate(new MoveAnimationBoard.UpdateQueueEntry(newPosition, enableMoveSound));
    }

    private final void setAnimating(boolean running) {
        animationRunning.setValue(this, delegatedProperties[1], running);
    }

    /**
     * Goes through the delegate so the change callback reloads the slots.
     */
    public final void setGeometry(BoardGeometry geometry) {
        this.geometry.setValue(this, MoveAnimationBoard.delegatedProperties[0], geometry);
    }

    /**
     * Takes effect on the next draw, because drawPiece looks up every image through the current
     * theme.
     */
    public final void setPieceSet(PieceTheme pieces) {
        this.pieceSet = pieces;
        invalidate();
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    // Length of one piece move, in milliseconds.
    private int getDuration() {
        return 200;
    }

    // Files of the castling squares by index: 0 kingside rook, 2 and 3 king and rook after
    // O-O, 5 and 6 rook and king after O-O-O, 7 queenside rook; on the side's back rank.
    private static int castlingSquare(int index, Side side) {
        final int[] files = {7, 4, 6, 5, 4, 3, 2, 0};
        return Position.Companion.squareOf(files[index], side.getBackRank());
    }

    // Whether the step from old to next is a castling move on the given wing.
    private static boolean isCastle(Position old, Position next, boolean kingside) {
        Move move = old.getMoveTo(next);
        return move != null && (kingside ? move.isKingsideCastle(old) : move.isQueensideCastle(old));
    }

    // Moves that turn one board into the other: a piece that left a square goes to a square
    // where the same piece arrived; -1 stands for off the board (captured or put on).
    private static List<Move> diff(Position from, Position to) {
        // Only squares whose piece changed are counted. A square whose piece was replaced by a
        // different one lands in both lists.
        List<Integer> left = new ArrayList<>();
        List<Integer> arrived = new ArrayList<>();
        for (int square = 0; square < 64; square++) {
            if (from.pieceAt(square) == to.pieceAt(square)) continue;
            if (from.pieceAt(square) != Piece.NONE) left.add(square);
            if (to.pieceAt(square) != Piece.NONE) arrived.add(square);
        }
        List<Move> moves = new ArrayList<>();
        // Each arrival is matched to the first remaining left square that held the same piece.
        // Example: a pawn on a captures a knight on b, so left is [a, b] and arrived is [b].
        // Square b matches a, giving a→b, and the leftover b becomes b→-1 for the knight.
        for (Integer target : arrived) {
            Integer source = null;
            for (Integer candidate : left) {
                if (from.pieceAt(candidate) == to.pieceAt(target)) {
                    source = candidate;
                    break;
                }
            }
            // Removes by value, since source is an Integer rather than an index.
            if (source != null) left.remove(source);
            // No match means the piece appears from off the board.
            moves.add(new Move(source != null ? source : -1, target, Piece.NONE));
        }
        // Squares whose piece found no destination send that piece off the board.
        for (Integer source : left) {
            moves.add(new Move(source, -1, Piece.NONE));
        }
        return moves;
    }

    public final void setSkipAnimations(boolean skipAnimations) {
        this.skipAnimations = skipAnimations;
    }

    @Override
    public void onAttached() {
        Log2.INSTANCE.trace(() -> "this=" + this);
        super.onAttached();
        this.invalidate();
    }

    @Override
    public void performDraw(DrawingSurface canvas) {
        // The width serves as the board size, and squareSize derives the piece edge from it.
        final double boardSize = (double) this.getLayoutWidth();
        final double pieceSize = this.getGeometry().squareSize(boardSize);

        // Two passes, so moving pieces are painted over resting ones.
        for (PieceAnimation animation : this.slots.getEntries()) {
            if (!animation.isAnimating()) {
                this.drawPiece(canvas, animation, pieceSize);
            }
        }

        for (PieceAnimation animation : this.slots.getEntries()) {
            if (animation.isAnimating()) {
                this.drawPiece(canvas, animation, pieceSize);
            }
        }
    }

    @Override
    public void close() {
        super.close();
        // Any running set is cancelled after the base close; its cancel listener clears the
        // running flag.
        Animator animator = this.currentAnimator;
        if (animator != null) {
            animator.cancel();
        }

        this.currentAnimator = null;
    }

    public final BoardGeometry getGeometry() {
        return (BoardGeometry) this.geometry.getValue(this, delegatedProperties[0]);
    }

    /** Posición de la última entrada de la cola o, si está vacía, la última posición fijada */
    public final Position getTargetPosition() {
        // Prefers the newest queued entry, which is where the board is heading. Once the queue is
        // empty, it falls back to the last requested position.
        final MoveAnimationBoard.UpdateQueueEntry last = (MoveAnimationBoard.UpdateQueueEntry) CollectionsKt.lastOrNull(this.updateQueue);
        Position target;
        if (last != null) {
            target = last.getPosition();
            if (target != null) {
                return target;
            }
        }
        target = this.pendingPosition;
        return target;
    }

    /**
     * Read through the delegate using descriptor index 1.
     */
    public final boolean isAnimationRunning() {
        return this.animationRunning.getValue(this, delegatedProperties[1]);
    }

    public final ReadOnlyObservable<Boolean> getAnimationRunningFlow() {
        return this.animationRunningFlow;
    }
}
