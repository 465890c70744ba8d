package com.dorsatec.acidapechess.board.animation;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;
import com.dorsatec.acidapechess.board.theme.PieceTheme;

import app.chess.board.Piece;
import app.chess.board.PieceType;
import app.chess.board.Side;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LinearContainer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the four promotion choices for one side. The selection starts as that side's queen and
 * exactly one option is checked whenever the selection is one of these four pieces.
 */
public final class PromotionPicker extends ContainerWrapper {
    private PieceTheme board;
    private final List<PieceView> items;

    private final Side side;

    private final ObservableProperty geometryDelegate;

    private final ObservableProperty selectionDelegate;

    private final ObservableValue pieceSizeDelegate;

    static final KProperty<Object>[] delegatedProperties;

    static {
        // Slot order matters: 0 is geometry, 1 is selection and 2 is the piece size. Each delegate
        // call below must pass its own slot.
        KProperty<Object>[] properties = new KProperty[3];
        properties[0] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(PromotionPicker.class, "geometry", "getGeometry()Lcom/dorsatec/acidapechess/board/core/BoardGeometry;", 0));
        properties[1] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(PromotionPicker.class, "selection", "getSelection()Lcom/pelnoria/chesslib/Piece;", 0));
        properties[2] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(PromotionPicker.class, "_pieceSizePixels", "get_pieceSizePixels()I", 0));
        delegatedProperties = properties;
    }

    public PromotionPicker(App app, Side side, PieceTheme pieceTheme) {
        super(app);
        this.side = side;
        this.geometryDelegate = ValueStates.pairState(this, new BoardGeometry(0.0d, false), PromotionGeometryObserver.INSTANCE);
        this.board = pieceTheme;
        // Any side other than WHITE starts on the black queen.
        this.selectionDelegate = ValueStates.pairState(this, side == Side.WHITE ? Piece.WHITE_QUEEN : Piece.BLACK_QUEEN, SelectionObserver.INSTANCE);
        this.items = new ArrayList<>();
        this.pieceSizeDelegate = ValueStates.intState(this, 0, PieceSizeObserver.INSTANCE);
        LinearContainer container = ComponentFactory.createLinearContainer(this);
        container.setVerticalImpl(false);
        container.setGravityCenter();
        container.addStyle(AppAccessorsKt.getKeyHelper(container));
        // The call order sets the left-to-right order of the options and the order of items.
        addOption(container, PieceType.QUEEN, TextUtils2.unchanged("Promote to queen"));
        addOption(container, PieceType.ROOK, TextUtils2.unchanged("Promote to rook"));
        addOption(container, PieceType.KNIGHT, TextUtils2.unchanged("Promote to knight"));
        addOption(container, PieceType.BISHOP, TextUtils2.unchanged("Promote to bishop"));
        LinearContainer addedContainer = add(container);
        // Both updates loop over items, so they must run after the options are added or they would
        // touch nothing.
        updateItemBoards();
        updateSelection();
    }

    /**
     * Lets the observers in this package reach the private items list.
     */
    public static final List<PieceView> itemsOf(PromotionPicker picker) {
        return picker.items;
    }

    public static final void updateSelectionOf(PromotionPicker picker) {
        picker.updateSelection();
    }

    private final void addOption(LinearContainer linearContainer, final PieceType pieceType, String description) {
        final PieceView selectionBox = new PieceView(linearContainer.getApp(), this.side.pieceFor(pieceType), this.board);
        selectionBox.setDescription(description);
        class SelectOption extends Lambda<Unit> implements Function1<Widget2, Unit> {
            SelectOption() {
                super(1);
            }

            public final void onClick(Widget2 widget2) {
                // Uses the box's own piece, so the selection is always a piece of this picker's
                // side.
                PromotionPicker.this.setSelection(selectionBox.getPiece());
            }

            @Override
            public Unit invoke(Widget2 widget2) {
                onClick(widget2);
                return Unit.INSTANCE;
            }
        }
        selectionBox.setOnClick(new SelectOption());
        // Keeps what addChild returns, and that is what the updates later walk over.
        this.items.add(linearContainer.add(selectionBox));
    }

    private final void setPieceSizePixels(int size) {
        this.pieceSizeDelegate.setValue(this, delegatedProperties[2], size);
    }

    /**
     * Every item gets the same piece set: the theme's parent, or the theme itself when it has
     * none.
     */
    private final void updateItemBoards() {
        for (PieceView pieceView : this.items) {
            // Falls back to the theme itself when it has no parent.
            PieceTheme parent = this.board.getParent();
            if (parent == null) {
                parent = this.board;
            }
            pieceView.setPieceSet(parent);
        }
    }

    private final void updateSelection() {
        for (PieceView pieceView : this.items) {
            // Pieces are compared by reference. A selection outside these four pieces leaves every
            // option unchecked.
            pieceView.setChecked(pieceView.getPiece() == getSelection());
        }
    }

    public final Side getSide() {
        return this.side;
    }

    public final BoardGeometry getGeometry() {
        return (BoardGeometry) this.geometryDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void performLayout(int left, int top, int right, int bottom, boolean changed) {
        // The square size is cut to whole pixels, so 57.9 becomes 57. This is the only place the
        // piece size changes.
        setPieceSizePixels((int) getGeometry().squareSize(right - left));
        super.performLayout(left, top, right, bottom, changed);
    }

    // Piece views are sized in dp, the square size comes in pixels.
    public final int scaledSize(int size) {
        return scaleToDp(size);
    }

    public final Piece getSelection() {
        return (Piece) this.selectionDelegate.getValue(this, delegatedProperties[1]);
    }

    public final void setGeometry(BoardGeometry boardGeometry) {
        this.geometryDelegate.setValue(this, delegatedProperties[0], boardGeometry);
    }

    /**
     * Items that already exist are given the new theme at once.
     */
    public final void setBoard(PieceTheme pieceTheme) {
        this.board = pieceTheme;
        updateItemBoards();
    }

    public final void setSelection(Piece piece) {
        this.selectionDelegate.setValue(this, delegatedProperties[1], piece);
    }
}
