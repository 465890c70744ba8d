/*
 * Edits the non-board parts of a position (full move number, halfmove clock, en passant file, the
 * four castling rights and the two Chess960 rook files) in a two-column table of captions and
 * fields. The constructor builds every row, then syncFromPosition fills them from the given
 * position. On OK, dismissAndConfirm reads them back into a copy and hands that copy, with the en
 * passant file, to the onChange callback. Files are 1-based in the widgets and are converted to
 * and from the position's 0-based files at each end.
 */
package com.dorsatec.acidapechess.dialogs;

import app.chess.board.ArrayPosition;
import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.RowDefaults;
import app.ui.widget.Stepper;
import app.ui.widget.TableContainer;
import app.ui.widget.TextRenderer;
import app.ui.widget.ToggleView;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.picker.FileLabelBar;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import static com.pelnoria.apeapp.core.TextUtils2.unchanged;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EditPositionDialog extends ConfirmDialog {
    private final Position position;

    private final Stepper moveNumberField;
    private final Stepper halfmoveClockField;
    private final FileLabelBar enPassantField;

    private ToggleView whiteQueensideBox;
    private ToggleView whiteKingsideBox;
    private ToggleView blackQueensideBox;
    private ToggleView blackKingsideBox;

    private FileLabelBar aFileCombo;
    private FileLabelBar hFileCombo;

    /**
     * Receives the edited copy and the en passant file index, 0-based, or -1 when the field is
     * left at 0; if it is never set, confirming produces no callback.
     */
    private Function2<? super Position, ? super Integer, Unit> onChange;

    public EditPositionDialog(App app, Position position) {
        super(app);
        this.position = position;

        setHeight(ConfirmDialog.Companion.getLargeHeight());
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        // The form scrolls (the toolkit's default here is not to): its contents keep the width the
        // settings style gives them instead of being stretched to the dialog.
        setScrollable(true);

        TableContainer table = ComponentFactory.createTableContainer(this);
        table.getStyles().add(SettingsStyleKeys.INSTANCE.getPositionSettingsDialogContents());

        // Caption and stepper share one row; the factory fixes the stepper's range, 1 to 999 here.
        moveNumberField = createField(table, unchanged("Move number:"), false,
                MoveNumberFieldFactory.INSTANCE);

        halfmoveClockField = createField(table, unchanged("Halfmove clock:"), false,
                HalfmoveClockFieldFactory.INSTANCE);

        // Field value 0 stands for no en passant file; any other value is the file index plus one.
        enPassantField = createFileCombo(table, unchanged("En passant file:"), false);

        // addSection runs this block at once, so the four checkbox fields are assigned before
        // syncFromPosition below reads them.
        addSection(table, unchanged("Castle rights:"), new Function1<TableContainer, Unit>() {
            @Override
            public Unit invoke(TableContainer block) {
                whiteQueensideBox =
                        createCastleCheckbox(block, ActionIcons.INSTANCE.whiteQueensideIcon(),
                                unchanged("WHITE QUEENSIDE"), true);

                whiteKingsideBox =
                        createCastleCheckbox(block, ActionIcons.INSTANCE.whiteKingsideIcon(),
                                unchanged("WHITE KINGSIDE"), true);

                blackQueensideBox =
                        createCastleCheckbox(block, ActionIcons.INSTANCE.blackQueensideIcon(),
                                unchanged("BLACK QUEENSIDE"), true);

                blackKingsideBox =
                        createCastleCheckbox(block, ActionIcons.INSTANCE.blackKingsideIcon(),
                                unchanged("BLACK KINGSIDE"), true);
                return Unit.INSTANCE;
            }
        });

        addSection(table, unchanged("Chess960 initial rook files"), new Function1<TableContainer, Unit>() {
            @Override
            public Unit invoke(TableContainer block) {
                aFileCombo = createFileCombo(block, unchanged("A-side:"), true);
                hFileCombo = createFileCombo(block, unchanged("H-side:"), true);
                return Unit.INSTANCE;
            }
        });

        add(table);

        // Must stay last, because it dereferences every field, including those assigned only
        // inside the section blocks above.
        syncFromPosition();
    }

    /**
     * Builds a row whose single cell spans both columns and holds a toggle with an icon and a
     * label. It returns the toggle that wrapper.add gives back, which is the instance
     * dismissAndConfirm later reads.
     */
    private ToggleView createCastleCheckbox(TableContainer table, Destination icon, String label,
                                             boolean expand) {
        RowDefaults row = ComponentFactory.createRowDefaults(table);

        ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(row);
        wrapper.setSpan(2);

        ToggleView checkbox = ComponentFactory.createToggleView(wrapper);
        checkbox.getStyles().add(app.ui.style.Style.Companion.getButtonMedium());
        checkbox.getStyles().add(SettingsStyleKeys.INSTANCE.getPositionSettingsCastleRightButton());

        if (expand) {
            checkbox.setFillWidth(true);
        }

        checkbox.setImage(icon);
        checkbox.setText(label);
        ToggleView added = wrapper.add(checkbox);
        row.add(wrapper);
        table.add(row);

        return added;
    }

    private FileLabelBar createFileCombo(TableContainer table, String label,
                                         boolean expand) {
        return createField(table, label, expand, ComboFieldFactory.INSTANCE);
    }

    /**
     * Caption goes in the first cell, then the factory creates the field and adds it to the same
     * row before the row joins the table. The return type comes from the factory, so
     * createFileCombo gets a FileLabelBar and the steppers get a Stepper.
     */
    private <T extends Widget2> T createField(TableContainer table, String label, boolean expand,
                                              Function1<? super RowDefaults, ? extends T> factory) {
        RowDefaults row = ComponentFactory.createRowDefaults(table);

        TextRenderer nameText = ComponentFactory.createTextRenderer(row);
        nameText.getStyles().add(app.ui.style.Style.Companion.getCaption());
        nameText.setText(label);

        // Only the rook-file rows pass true, letting the caption take the spare width.
        if (expand) {
            nameText.setFillWidth(true);
        }

        row.add(nameText);

        T field = factory.invoke(row);

        table.add(row);

        return field;
    }

    /**
     * Copies the position into the widgets and shifts files up by one: an en passant square on
     * file index 4 shows 5, and no square (-1) shows 0.
     */
    private void syncFromPosition() {
        moveNumberField.setValue(position.getFullMoveNumber());
        halfmoveClockField.setValue(position.getHalfMoveClock());

        // -1 means no en passant square; the field shows files starting at 1
        int epFile = position.getEnPassantSquare();
        enPassantField.setValue(epFile == -1 ? 0 : Position.Companion.fileOf(epFile) + 1);

        whiteQueensideBox.setChecked(position.hasWhiteQueensideRight());

        whiteKingsideBox.setChecked(position.hasWhiteKingsideRight());

        blackQueensideBox.setChecked(position.hasBlackQueensideRight());

        blackKingsideBox.setChecked(position.hasBlackKingsideRight());

        // Rook file index 0 shows as 1, and 7 as 8.
        aFileCombo.setValue(position.getFirstRookFile() + 1);
        hFileCombo.setValue(position.getSecondRookFile() + 1);
    }

    /**
     * Adds a bold title row spanning both columns, then runs block on the same table so its rows
     * land directly under the title.
     */
    private void addSection(TableContainer table, String title,
                            Function1<? super TableContainer, Unit> block) {
        RowDefaults row = ComponentFactory.createRowDefaults(table);
        row.getStyles().add(SettingsStyleKeys.INSTANCE.getPositionSettingsSection());

        TextRenderer label = ComponentFactory.createTextRenderer(row);
        label.setSpan(2);
        label.setText(title);
        label.setBold(true);
        row.add(label);

        table.add(row);

        block.invoke(table);
    }

    public final void setOnChange(Function2<? super Position, ? super Integer, Unit> newOnChange) {
        onChange = newOnChange;
    }

    /**
     * Closes the dialog first, then rebuilds the castling mask from nothing, with each checked box
     * ORing in its right. For example, white kingside plus black queenside gives
     * whiteKingsideRight | blackQueensideRight, and all boxes unchecked gives 0.
     */
    @Override
    public void dismissAndConfirm() {
        super.dismissAndConfirm();

        boolean canWhiteQueenside = whiteQueensideBox.isChecked();

        int castlingRights = 0;

        if (canWhiteQueenside) {
            castlingRights |= Position.Companion.whiteQueensideRight();
        }

        boolean canWhiteKingside = whiteKingsideBox.isChecked();

        if (canWhiteKingside) {
            castlingRights |= Position.Companion.whiteKingsideRight();
        }

        boolean canBlackQueenside = blackQueensideBox.isChecked();

        if (canBlackQueenside) {
            castlingRights |= Position.Companion.blackQueensideRight();
        }

        boolean canBlackKingside = blackKingsideBox.isChecked();

        if (canBlackKingside) {
            castlingRights |= Position.Companion.blackKingsideRight();
        }

        // Edits go onto position.copy(), not onto position itself; the en passant value is not
        // written into the copy but passed to the callback on its own.
        ArrayPosition newPosition = position.copy();
        newPosition.setFullMoveNumber(moveNumberField.getValue());
        newPosition.setHalfMoveClock(halfmoveClockField.getValue());
        newPosition.setCastlingRights(castlingRights);
        // Back to 0-based: combo value 1 becomes file 0.
        newPosition.setFirstRookFile(aFileCombo.getValue() - 1);
        newPosition.setSecondRookFile(hFileCombo.getValue() -
                1);

        // Read once into a local; with no callback set, the edits are dropped.
        Function2<? super Position, ? super Integer, Unit> callback = onChange;

        if (callback != null) {
            // Field value 0 becomes -1 (none), and field value 5 becomes file index 4.
            callback.invoke(newPosition, enPassantField.getValue() - 1);
        }
    }
}
