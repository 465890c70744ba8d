package com.dorsatec.acidapechess.board.animation;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;

import com.dorsatec.acidapechess.board.settings.BoardSettingsFactoriesKt;
import com.dorsatec.acidapechess.board.settings.SquareHighlightView;
import com.dorsatec.acidapechess.board.theme.PieceTheme;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.chess.board.Piece;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Screen;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Shows a single piece image with a highlight child that reacts to the checked state.
 */
public final class PieceView extends ContainerWrapper {
    private final SquareHighlightView pieceModel;
    private final Screen pieceImage;
    private PieceTheme pieceSet;
    private final Piece piece;
    private final ObservableBooleanDelegate checkedState;
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PieceView.class, "checked", "getChecked()Z", 0))};


    public PieceView(final App app, final Piece piece, PieceTheme pieceSet) {
        super(app);

        this.piece = piece;
        this.pieceSet = pieceSet;
        // When checked, the highlighter comes from the player's check-highlight setting;
        // unchecking sets it to null.
        this.checkedState = ValueStates.booleanState(this, false, (thisRef, checked) -> {
            getPieceModel(thisRef).setHighlighter(checked ? AppAccessorsKt.getPlayerSettings(thisRef).getMoveSourceHighlight() : null);
            return Unit.INSTANCE;
        });
        // Piece.NONE is rejected because it has no image in the piece theme.
        if (this.piece == Piece.NONE) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        this.setVisible(true);
        final Widget2 image = ComponentFactory.createScreen(this);
        image.setFillWidth(true);
        image.setFillHeight(true);
        this.pieceImage = (Screen) this.add(image);
        this.pieceModel = this.add(BoardSettingsFactoriesKt.createSquareHighlightView(this));
        // Called here so the image matches pieceSet from the start; setPieceSet calls it again on
        // every theme change.
        this.updateImage();
    }

    private final void updateImage() {
        this.pieceImage.setImage(this.pieceSet.getForPiece(this.piece));
    }

    public final Piece getPiece() {
        return this.piece;
    }

    public final void setPieceSet(PieceTheme pieceSet) {
        this.pieceSet = pieceSet;
        this.updateImage();
    }

    public final void setPieceSize(int size) {
        setSize(size, size);
    }

    public final void setChecked(boolean checked) {
        this.checkedState.setValue(this, delegatedProperties[0], checked);
    }

    public static final SquareHighlightView getPieceModel(final PieceView view) {
        return view.pieceModel;
    }
}
