package com.dorsatec.acidapechess.board.animation;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;
import com.dorsatec.acidapechess.arrows.settings.SquareItem;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.DrawingSurface;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Draws square highlights grouped by square key. addHighlight lets one key hold several
 * highlights, while replaceHighlight and animateHighlight leave just one.
 */
public final class HighlightOverlay extends Widget2 {
    static final KProperty<Object>[] delegatedProperties;
    private boolean dimmed;

    private final ObservableProperty geometryDelegate;
    /**
     * Removing a key drops all of its highlights together.
     */
    private final HashMap<String, ArrayList<HighlightAnimation>> highlights;

    /**
     * One highlight at one board index. It has its own debouncer, so a delayed removal can be
     * cancelled per highlight.
     */
    private static final class HighlightAnimation implements AppScoped {
        private final int index;
        private final SquareItem piece;
        private Debouncer animator;

        @Override
        public int scaleToDp(int value) {
            return AppScoped.DefaultDelegates.toDpInt(this, value);
        }

        @Override
        public int scaleToPixels(int value) {
            return AppScoped.DefaultDelegates.toPixelsInt(this, value);
        }

        public HighlightAnimation(BaseComponent appContext, SquareItem squareItem, int index) {
            this.appContext = appContext;
            this.piece = squareItem;
            this.index = index;
            this.animator = DebouncerKt.createDebouncer(this);
        }

        @Override
        public App getApp() {
            return AppScoped.DefaultDelegates.appOf(this);
        }

        private final BaseComponent appContext;

        @Override
        public BaseComponent getAppContext() {
            return appContext;
        }

        public final Debouncer getAnimator() {
            return animator;
        }

        public final int getIndex() {
            return index;
        }

        public final SquareItem getPiece() {
            return piece;
        }
    }

    static {
        KProperty<Object>[] properties = new KProperty[1];
        properties[0] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(HighlightOverlay.class, "geometry", "getGeometry()Lcom/dorsatec/acidapechess/board/core/BoardGeometry;", 0));
        delegatedProperties = properties;
    }

    public HighlightOverlay(App app) {
        super(app);
        this.geometryDelegate = ValueStates.pairState(this, new BoardGeometry(0.0d, false), HighlightGeometryObserver.INSTANCE);
        this.highlights = new HashMap<>();
    }

    /**
     * Stops pending timed removals for this key. A timer left running would later remove the key's
     * newer highlights, since removal drops the whole key.
     */
    private final void cancelAnimations(SquareItem squareItem) {
        ArrayList<HighlightAnimation> list = this.highlights.get(squareItem.getKey());
        if (list != null) {
            Iterator<HighlightAnimation> it = list.iterator();
            while (it.hasNext()) {
                it.next().getAnimator().cancel();
            }
        }
    }

    /**
     * Does not cancel pending timers, so an earlier animateHighlight on the same key will also
     * remove this highlight when it fires.
     */
    public final void addHighlight(SquareItem squareItem, int index) {
        HighlightAnimation highlightAnimation = new HighlightAnimation(getApp(), squareItem, index);
        ArrayList<HighlightAnimation> arrayList = this.highlights.get(squareItem.getKey());
        if (arrayList == null) {
            this.highlights.put(squareItem.getKey(), CollectionsKt.arrayListOf(highlightAnimation));
        } else {
            arrayList.add(highlightAnimation);
        }
        invalidate();
    }

    public final void removeHighlight(SquareItem squareItem) {
        cancelAnimations(squareItem);
        this.highlights.remove(squareItem.getKey());
        invalidate();
    }

    public final BoardGeometry getGeometry() {
        return (BoardGeometry) this.geometryDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setDimmed(boolean dimmed) {
        // Repaints only on a real change.
        if (dimmed != this.dimmed) {
            this.dimmed = dimmed;
            invalidate();
        }
    }

    public final void setGeometry(BoardGeometry boardGeometry) {
        this.geometryDelegate.setValue(this, delegatedProperties[0], boardGeometry);
    }

    public final void replaceHighlight(SquareItem squareItem, int index) {
        cancelAnimations(squareItem);
        this.highlights.put(squareItem.getKey(), CollectionsKt.arrayListOf(new HighlightAnimation(getApp(), squareItem, index)));
        invalidate();
    }

    /**
     * Shows a single highlight for the square, then removes the whole key after the delay. The
     * delay is read in the Debouncer's units.
     */
    public final void animateHighlight(final SquareItem squareItem, int index, int delay) {
        final HighlightAnimation highlightAnimation = new HighlightAnimation(getApp(), squareItem, index);
        // This must run before the put, because after it the old list can no longer be reached and
        // its timers could not be cancelled.
        cancelAnimations(squareItem);
        this.highlights.put(squareItem.getKey(), CollectionsKt.arrayListOf(highlightAnimation));
        invalidate();
        class RemoveHighlightAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            RemoveHighlightAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                removeItem();
                return Unit.INSTANCE;
            }

            public final void removeItem() {
                HighlightOverlay.this.removeHighlight(squareItem);
            }
        }
        // The timer sits on the new highlight's own debouncer, so a later cancelAnimations for
        // this key stops it.
        highlightAnimation.getAnimator().debounce(delay, new RemoveHighlightAction());
    }

    @Override
    public void onAttached() {
        class TraceMessage extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {
            TraceMessage() {
                super(0);
            }

            @Override
            public final String invoke() {
                return "this=" + HighlightOverlay.this;
            }
        }
        Log2.INSTANCE.trace(new TraceMessage());
        super.onAttached();
        invalidate();
    }

    @Override
    public void performDraw(DrawingSurface drawingSurface) {
        // All keys' lists are merged into one so they can be filtered and ordered together.
        double drawSize = getLayoutWidth();
        Collection<ArrayList<HighlightAnimation>> groups = this.highlights.values();
        ArrayList<HighlightAnimation> all = new ArrayList<>();
        Iterator<ArrayList<HighlightAnimation>> it = groups.iterator();
        while (it.hasNext()) {
            CollectionsKt.addAll(all, it.next());
        }
        Collection<HighlightAnimation> visible = new ArrayList<>();
        for (HighlightAnimation candidate : all) {
            // When dimmed, only enabled items are drawn. Otherwise every item is drawn.
            if (candidate.getPiece().isEnabled() || !this.dimmed) {
                visible.add(candidate);
            }
        }
        // Items earlier in the draw order are painted last, on top.
        Iterator<HighlightAnimation> sorted = CollectionsKt.sortedWith(visible, new Comparator<HighlightAnimation>() {
            @Override
            public final int compare(HighlightAnimation first, HighlightAnimation second) {
                // This sorts by draw-order position, highest first. Positions 2, 0 and -1 (not
                // listed) draw in that order, so unlisted items end up on top. Equal positions
                // have no fixed order, since the input comes from a HashMap.
                Integer secondOrder = AppAccessorsKt.getPlayerSettings(HighlightOverlay.this).getItems().indexOf(second.getPiece());
                return kotlin.comparisons.ComparisonsKt.compareValues(secondOrder, AppAccessorsKt.getPlayerSettings(HighlightOverlay.this).getItems().indexOf(first.getPiece()));
            }
        }).iterator();
        while (sorted.hasNext()) {
            HighlightAnimation highlightAnimation = sorted.next();
            // Bounds are recomputed on every draw from the current geometry and draw size.
            highlightAnimation.getPiece().draw(drawingSurface, new SquareItem.RectHolder(getGeometry().squareBounds(highlightAnimation.getIndex(), drawSize)));
        }
    }

}
