/*
 * Lets the user pick one of several chess positions, each shown as a small board with a caption.
 * The entries are the container's PositionEntry children, and the selected one is the entry whose
 * board is enabled. selectEntry and setValue enable the matching entries, disable the rest, then
 * fire positionState's change event. currentPosition returns the first enabled board's position,
 * or the start position if there is none. positionState is a flow property built through
 * PositionProperty over currentPosition and setValue.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.dorsatec.acidapechess.board.animation.BoardWidget;

import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
  Position editing widget
  */
public final class PositionEditor extends LinearContainer implements ModelView<Position> {
    /**
     * Backed by PositionProperty. Its onChanged emitter is fired by hand at the end of selectEntry
     * and setValue.
     */
    private final MutableObservable<Position> positionState;

    /**
      Represents position option
      */
    public static final class PositionEntry extends LinearContainer {
        /**
         * The position this entry stands for; currentPosition returns it and setValue compares
         * against it.
         */
        private final Position position;
        private final BoardWidget board;
        /**
         * Caption text. setActive enables and disables it together with the board, so both show
         * the same selection state.
         */
        private final TextRenderer checkBox;

        public PositionEntry(App app, final Position position, String name) {
            super(app);
            this.position = position;
            // Vertical layout, with the board added first, places the board above the caption.
            setVerticalImpl(true);
            BoardWidget boardWidget = new BoardWidget(getApp(), position, false, null, null, 28, null);
            // Input is turned off so the board only displays the position.
            boardWidget.setInputEnabled(false);
            this.board = add(boardWidget);
            final TextRenderer textRenderer = ComponentFactory.createTextRenderer(this);
            textRenderer.setText(name);
            this.checkBox = add(textRenderer);
        }

        /**
         * The board's enabled flag doubles as the selection flag that currentPosition looks for.
         */
        public final boolean isBoardEnabled() {
            return this.board.isEnabled();
        }

        public final Position getPosition() {
            return this.position;
        }

        /**
         * Sets board and caption together; only the board's flag counts for selection.
         */
        public final void setActive(boolean z) {
            this.board.setEnabled(z);
            this.checkBox.setEnabled(z);
        }
    }

    public PositionEditor(App app) {
        super(app);
        this.positionState = ObservableFactoryKt.createFlowProperty(new PositionProperty(this));
    }

    /**
     * Enables only the given entry, compared with areEqual, and disables every other entry.
     * Listeners are then notified once.
     */
    private void selectEntry(PositionEntry entry) {
        for (PositionEntry entry2 : positionOptions()) {
            entry2.setActive(Intrinsics.areEqual(entry2, entry));
        }
        // Emitted after the loop so listeners see the finished selection, when currentPosition
        // already returns this entry's position.
        EmittersKt.emitUnit(this.positionState.getOnChanged());
    }

    // Children that are position entries
    private ArrayList<PositionEntry> positionOptions() {
        // Rebuilt on each call by filtering getChildren. Entries removed from the container drop
        // out, and the order follows the child order.
        ArrayList<PositionEntry> entries = new ArrayList<>();
        for (Object child : getChildren()) {
            if (child instanceof PositionEntry) {
                entries.add((PositionEntry) child);
            }
        }
        return entries;
    }

    /**
      Add a position entry
    
      @param position Position to add
      @param name     Position caption
      */
    public final void addEntry(final Position position, String name) {
        // addEntry neither changes the selection nor emits a change event.
        final PositionEntry entry = new PositionEntry(getApp(), position, name);
        // The local class captures entry, so each entry's click handler selects that same entry.
        final class EntryClick extends Lambda implements Function1 {
            EntryClick() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Widget2) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Widget2 it) {
                selectEntry(entry);
            }
        }
        entry.setOnClick(new EntryClick());
        add(entry);
    }

    /**
     * Closes and removes every entry, so currentPosition() falls back to the start position until
     * new entries are added.
     */
    public final void dismiss() {
        // Each entry is closed first, while positionOptions can still find it among the children;
        // after removeAllChildren the scan would find none.
        for (PositionEntry entry : positionOptions()) {
            entry.close();
        }
        removeAllChildren();
    }

    public final void refresh() {
        // Only requests a new layout; the selection and positionState are left as they are.
        requestLayout();
    }

    @Override
    public Position getModel() {
        return currentPosition();
    }

    @Override
    public MutableObservable<Position> getObservable() {
        return this.positionState;
    }

    /**
     * Scans in child order and stops at the first enabled board. If setValue enabled two equal
     * entries, the earlier one is returned; with no entries or none enabled, the start position is
     * returned.
     */
    public final Position currentPosition() {
        PositionEntry selected = null;
        for (PositionEntry entry : positionOptions()) {
            if (entry.isBoardEnabled()) {
                selected = entry;
                break;
            }
        }
        if (selected != null) {
            Position pos = selected.getPosition();
            // An entry holding a null position also falls through to the start position.
            if (pos != null) {
                return pos;
            }
        }
        return Position.Companion.startPosition();
    }

    public final MutableObservable<Position> getPositionState() {
        return this.positionState;
    }

    @Override
    public void setModel(Position value) {
        setValue(value);
    }

    /**
     * Enables each entry whose position matches by equalsPosition and disables the others. If none
     * match, currentPosition afterwards returns the start position.
     */
    public final void setValue(Position position) {
        for (PositionEntry entry : positionOptions()) {
            entry.setActive(entry.getPosition().equalsPosition(position));
        }
        EmittersKt.emitUnit(this.positionState.getOnChanged());
    }
}
