package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.dorsatec.acidapechess.PositionModel;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.picker.PositionEditor;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import static com.pelnoria.apeapp.core.TextUtils2.unchanged;

import app.chess.board.Position;
import app.chess.board.ValidationKt;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.LinearContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.SerializersKt;

/**
 * Lets the user pick a start position (standard, Chess960, or the current board) and opens a new
 * game page on confirm.
 */
public final class ScratchGameDialog extends HtmlDialog {
    private final PositionEditor positionForm;
    private final CurrentPosition savedState;
    private final SettingsGroup scratchStore;
    private final Position chess960Variant;

    private final MutableObservable<Boolean> _chess960;


    @Override
    public String getDialogName() {
        return "scratch";
    }

    public ScratchGameDialog(App app) {
        super(app);
        this.scratchStore = new SettingsGroup(app.getStyle(), "scratchDialog", null, 4, null);
        // _chess960 has no storage of its own. Chess960Property reads and writes it through the
        // picker selection.
        this._chess960 = ObservableFactoryKt.<Boolean>createFlowProperty(new Chess960Property(this));

        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        LinearContainer container = ComponentFactory.createLinearContainer(this);
        container.getStyles().add(SettingsStyleKeys.INSTANCE.getChessTitlePicker());
        PositionEditor picker = ViewFactoriesKt.createPositionEditor(container);
        picker.clearEntries();
        picker.addEntry(Position.Companion.startPosition(), unchanged("standard"));
        this.chess960Variant = Position.Companion.chess960();
        picker.addEntry(this.chess960Variant, unchanged("Chess960"));
        this.positionForm = container.add(picker);
        add(container);
        // Offer the current board only if it is valid and not the standard start position
        CurrentPosition state1 = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        CurrentPosition state2 = state1 != null
            && (state1.getPosition() == null || ValidationKt.isValid(state1.getPosition()))
            && !(state1.getPosition() != null && state1.getPosition().equalsPosition(Position.Companion.startPosition()))
                ? state1 : null;
        if (state2 != null) {
            // Uses a copy holding a fresh PositionModel built from the same game, so the new page
            // does not use the active page's model.
            state2 = CurrentPosition.copy$default(state2, new PositionModel(state2.getGame()), null, false, false, 14, null);
            positionForm.dismiss();
            positionForm.addEntry(state2.getPosition(), unchanged("current"));
        }

        this.savedState = state2;
        // Standard is the default. It is replaced below by the current board when that entry is
        // offered.
        positionForm.setPosition(Position.Companion.startPosition());

        // Every picker change fires _chess960's change event, so the bound setting sees the new
        // selection.
        BindingKt.subscribe(positionForm.getPositionState(), new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit unit) {
                EmittersKt.emitUnit(ScratchGameDialog.this._chess960.getOnChanged());
                return Unit.INSTANCE;
            }
        });
        // Saving is off while the stored value is bound and the current board is selected, so
        // these start-up changes are not written back as the user's choice.
        scratchStore.disableSave2();
        scratchStore.bind("chess960", _chess960, SerializersKt.serializer(Reflection.typeOf(boolean.class)), null);
        // Set after bind, so an offered current board overrides the stored Chess960 choice.
        if (savedState != null) {
            Position pos = savedState.getPosition();
            if (pos != null) {
                positionForm.setPosition(pos);
            }
        }
        scratchStore.enableSave2();
    }

    /**
     * True only when the selected position is sameAs the Chess960 entry.
     */
    boolean isChess960Selected() {
        return positionForm.currentPosition().equalsPosition(this.chess960Variant);
    }

    /**
     * false always selects standard, even if the current board was selected.
     */
    void applyChess960Selection(boolean chess960) {
        positionForm.setPosition(chess960 ? this.chess960Variant : Position.Companion.startPosition());
    }

    @Override
    public void dismissAndConfirm() {
        Position newPosition = positionForm.currentPosition();
        // Returning before super.dismissAndConfirm keeps the dialog open when a restricted
        // position is not allowed.
        if (newPosition.isRestricted() && !com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).allowRestricted()) {
            return;
        }
        super.dismissAndConfirm();

        // When the current board is still selected, the prepared copy is reused; any other choice
        // gets a new "Scratch game" state.
        CurrentPosition requestedState = (savedState != null && newPosition.equalsPosition(savedState.getPosition()))
            ? savedState
            : new CurrentPosition(getApp(), unchanged("Scratch game"), newPosition);
        // The start time is reset and the undo flag cleared in both cases, including the reused
        // state.
        requestedState.getGame().setStartTime(new DateTime());
        requestedState.getGame().clearUndoFlag();
        GamePage.Companion.open(requestedState);
    }
}
