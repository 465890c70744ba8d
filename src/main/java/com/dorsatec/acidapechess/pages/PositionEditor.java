/*
 * Lets the user set up a chess position by placing, moving and deleting pieces, then hands it on
 * as a game through getBoardState. The PositionModel owns the edited position, and get_position
 * always reads it back from the model's current node. Every edit goes through set_position, which
 * copies the position, writes the en passant square, stores it as the model's start position,
 * redraws the board, revalidates and fires positionHolder. A palette of twelve PieceView buttons
 * picks the piece a board tap puts down. The board's move source feeds the delete button, and
 * toolbar actions flip the board, toggle the side to move, open the properties dialog, reset and
 * clear.
 */
package com.dorsatec.acidapechess.pages;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.ChessPage;
import com.dorsatec.acidapechess.PositionModel;
import com.dorsatec.acidapechess.StopDialog;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.PieceView;
import com.dorsatec.acidapechess.board.animation.ViewFactory;
import com.dorsatec.acidapechess.board.theme.PieceTheme;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.dorsatec.acidapechess.dialogs.EditPositionDialog;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlay.OverlaySource;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.settings.core.AppSettings;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.chess.board.ArrayPosition;
import app.chess.board.Move;
import app.chess.board.Piece;
import app.chess.board.Position;
import app.chess.board.PositionValidator;
import app.chess.board.ValidationKt;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.Container;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.LabeledItem;
import app.ui.widget.LayoutFlags;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

import java.util.Collection;

/**
 * Page for setting up an arbitrary position by placing pieces on the board.
 */
public final class PositionEditor extends ToolbarPanel implements Disposable2 {
    /**
     * Owns the edited position: set_position stores each edit as its start position, and
     * get_position reads its current node back.
     */
    private final PositionModel positionModel;
    /**
     * Observable view of the position built over PositionProperty; set_position fires its
     * onChanged, which re-evaluates the enable state of the reset and clear actions.
     */
    private final MutableObservable<Position> positionHolder;

    /**
     * Square taps and moves in this board edit the position directly, not through game moves.
     */
    private final BoardWidget board;
    /**
     * Shows a board-colour icon above the board; setFlipped swaps it with bottomLabels.
     */
    private final Screen topLabels;
    private final Screen bottomLabels;

    /**
     * Palette buttons, one per coloured piece; refreshPieceImages gives them a new piece theme and
     * clearPalette unchecks them.
     */
    private final PieceView whitePawnButton, blackPawnButton;
    private final PieceView whiteKnightButton, blackKnightButton;
    private final PieceView whiteBishopButton, blackBishopButton;
    private final PieceView whiteRookButton, blackRookButton;
    private final PieceView whiteQueenButton, blackQueenButton;
    private final PieceView whiteKingButton, blackKingButton;

    /**
     * Enabled only while the board has a move source, as SourceChangeHandler sets; DeleteHandler
     * removes the piece on that square.
     */
    private LabeledItem deleteButton;

    /** En passant target of the current position, or -1 when there is none. */
    private int enPassantSquare = -1;
    /** Piece currently chosen from the palette, or {@link Piece#NONE}. */
    private Piece selectedPiece = Piece.NONE;

    /**
     * Only instance created here, built with a null marker argument.
     */
    public static final PositionEditorCompanion Companion = new PositionEditorCompanion(null);
    /**
     * Action ids for the toolbar widgets that the constructor registers.
     */
    private static final String FLIP_ACTION = "actionFlip";
    private static final String TOGGLE_SIDE_ACTION = "actionToggleSideToMove";
    private static final String PROPERTIES_ACTION = "actionProperties";
    private static final String RESET_ACTION = "actionReset";
    private static final String CLEAR_ACTION = "actionClear";

    /**
     * Single path for changing the position; toolbar actions, board taps and the properties dialog
     * all call it.
     */
    private final void set_position(Position position) {
        // The field holds only a file index, so the full en passant square is rebuilt from the
        // current side to move on every update.
        Position positionWithEP = applyEnPassant(copyPosition(position), this.enPassantSquare);
        // Stored as the start position, so getBoardState hands on a game that begins from this
        // set-up.
        this.positionModel.setStartPosition(positionWithEP);
        this.board.setPositionAnimated(positionWithEP, false);
        // Comes after the model is updated, because validation reads the position back through
        // get_position().
        showValidationStatus();
        // Fired last, so that reset/clear predicates see the position and enPassantSquare already
        // updated.
        EmittersKt.emitUnit(this.positionHolder.getOnChanged());
    }

    /**
     * Wraps the model with the board's current flip state, so whatever consumes this state starts
     * from the edited position as seen.
     */
    @Override
    public CurrentPosition getBoardState() {
        // The trailing arguments are the default-argument mask and marker.
        return new CurrentPosition(this.positionModel, null, this.board.getFlipped(), true, 2, null);
    }

    /**
     * Same text as getTitle.
     */
    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    @Override
    public Destination getIconNg() {
        return ActionIcons.INSTANCE.getIcon();
    }

    @Override
    public String getTitle() {
        return TextUtils2.unchanged("Position editor");
    }

    /** Title widget showing which side is to move. */
    @Override
    protected Widget2 createDefaultWidget() {
        // Starts with the current side to move; updateTitleWidgets keeps it in step after later
        // edits.
        SideToMoveTitle widget = new SideToMoveTitle(getApp());
        widget.setWhiteMove(get_position().isWhiteToMove());
        return widget;
    }

    /**
     * Piece theme changed in settings: the palette images are redrawn; the constructor's last line
     * registers this handler.
     */
    @Subscribe
    public final void onEvent(com.dorsatec.acidapechess.settings.core.events.PieceThemeNotifyEvent event) {
        refreshPieceImages();
    }

    /**
     * Asks before leaving only when the model has an undo snapshot and the position is not the
     * standard start; otherwise it closes straight away.
     */
    public void onBackPressed() {
        if (this.positionModel.getHasUndoSnapshot() && !get_position().equalsPosition(Position.Companion.startPosition())) {
            // CloseAction lets the dialog close the editor, and the dialog gets the game built
            // from the current board state.
            StopDialog dialog = new StopDialog(getContext(), new CloseAction(), getBoardState().getGame());
            dialog.show();
        } else {
            close();
        }
    }

    /**
     * Re-runs set_position on the unchanged position so the en passant square, board, validation
     * and listeners are brought up to date.
     */
    @Subscribe
    public final void onEvent(Game.PositionUpdate event) {
        set_position(get_position());
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "PositionEditor";
    }

    @Override
    public boolean getCanStartAnalysis() {
        return true;
    }

    @Override
    public String getManualPageName() {
        return "positionEditor";
    }

    /**
     * Builds the layout first, then the model, then the toolbar; the board can only be given a
     * position once positionModel is assigned.
     */
    public PositionEditor(CurrentPosition currentPosition) {
        super(currentPosition.getGame().getApp());
        // PositionProperty reads and writes through get_position and set_position, so this
        // observable never holds a separate copy.
        this.positionHolder = ObservableFactoryKt.createFlowProperty(new PositionProperty(this));
        LinearContainer root = ComponentFactory.createLinearContainer(this);
        // The board and, beside it, the palette's two columns of six and the delete button.
        root.setVerticalImpl(false);
        ContainerWrapper boardAndTitleRow = ComponentFactory.createContainerWrapper(root);
        // The board takes the width the palette leaves and is square in it (BoardWidget).
        boardAndTitleRow.setFillWidth(true);
        BoardWidget board = ViewFactory.createView(boardAndTitleRow);
        board.setBoardTheme(com.dorsatec.acidapechess.core.AppAccessorsKt.getSettingsManager(this).resolveBoardTheme());
        Collection styleClasses = board.getStyles();
        SettingsStyleKeys styleKeys = SettingsStyleKeys.INSTANCE;
        styleClasses.add(styleKeys.getPositionEditorBoard());
        // Normal move input is off; edits arrive through the move-cancel, move-source and
        // square-tap callbacks set next.
        board.setInputDisabled(true);
        board.setShowArrows(true);
        // MoveHandler applies a drag from one square to another as a plain piece relocation.
        board.setOnMoveCanceled(new MoveHandler());
        // Any change of move source toggles the delete button and drops the palette selection.
        BindingKt.subscribe(board.getMoveSourceObservable(), new SourceChangeHandler());
        board.setOnSquareTapped(new SquareHandler());
        this.board = boardAndTitleRow.add(board);
        Widget2 topWidget = ComponentFactory.createScreen(boardAndTitleRow);
        topWidget.getStyles().add(styleKeys.getBoardSideIndicator());
        LayoutFlags layoutFlags = LayoutFlags.INSTANCE;
        // The top label sits at the end edge and the bottom label at the start edge, both centred
        // vertically.
        topWidget.setGravity(layoutFlags.getEnd() | layoutFlags.getCenterVertical());
        this.topLabels = (Screen) boardAndTitleRow.add(topWidget);
        Widget2 bottomWidget = ComponentFactory.createScreen(boardAndTitleRow);
        bottomWidget.getStyles().add(styleKeys.getBoardSideIndicator());
        int start = layoutFlags.getStart();
        bottomWidget.setGravity(layoutFlags.getCenterVertical() | start);
        this.bottomLabels = (Screen) boardAndTitleRow.add(bottomWidget);
        root.add(boardAndTitleRow);
        ContainerWrapper pieceListRow = ComponentFactory.createContainerWrapper(root);
        pieceListRow.setFillHeight(true);
        ContainerWrapper offboardWrapper = ComponentFactory.createContainerWrapper(pieceListRow);
        offboardWrapper.addStyle(com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getKeyHelper(offboardWrapper));
        offboardWrapper.setExpanded(true);
        offboardWrapper.getStyles().add(styleKeys.getPositionEditorOffboardFrame());
        LinearContainer linearPieceList = ComponentFactory.createLinearContainer(offboardWrapper);
        linearPieceList.setVerticalImpl(true);
        linearPieceList.setGravityCenter();
        linearPieceList.setFillWidth(true);
        LinearContainer piecesRow = ComponentFactory.createLinearContainer(linearPieceList);
        piecesRow.setVerticalImpl(false);
        LinearContainer blackPiecesList = ComponentFactory.createLinearContainer(piecesRow);
        blackPiecesList.setVerticalImpl(true);
        // Black pieces fill the first column and white the second, pawn to king top to bottom.
        this.blackPawnButton = createPieceButton(blackPiecesList, Piece.BLACK_PAWN);
        this.blackKnightButton = createPieceButton(blackPiecesList, Piece.BLACK_KNIGHT);
        this.blackBishopButton = createPieceButton(blackPiecesList, Piece.BLACK_BISHOP);
        this.blackRookButton = createPieceButton(blackPiecesList, Piece.BLACK_ROOK);
        this.blackQueenButton = createPieceButton(blackPiecesList, Piece.BLACK_QUEEN);
        this.blackKingButton = createPieceButton(blackPiecesList, Piece.BLACK_KING);
        piecesRow.add(blackPiecesList);
        LinearContainer whitePiecesList = ComponentFactory.createLinearContainer(piecesRow);
        whitePiecesList.setVerticalImpl(true);
        this.whitePawnButton = createPieceButton(whitePiecesList, Piece.WHITE_PAWN);
        this.whiteKnightButton = createPieceButton(whitePiecesList, Piece.WHITE_KNIGHT);
        this.whiteBishopButton = createPieceButton(whitePiecesList, Piece.WHITE_BISHOP);
        this.whiteRookButton = createPieceButton(whitePiecesList, Piece.WHITE_ROOK);
        this.whiteQueenButton = createPieceButton(whitePiecesList, Piece.WHITE_QUEEN);
        this.whiteKingButton = createPieceButton(whitePiecesList, Piece.WHITE_KING);
        piecesRow.add(whitePiecesList);
        linearPieceList.add(piecesRow);
        LabeledItem deleteButton = ComponentFactory.createLabeledItem(linearPieceList);
        deleteButton.getStyles().add(styleKeys.getPositionEditorDeleteButton());
        deleteButton.setGravityVerticalCenter();
        ActionIcons icons = ActionIcons.INSTANCE;
        deleteButton.setImage(icons.getEmptyIcon());
        deleteButton.setEnabled(false);
        deleteButton.setOnTapListener(new DeleteHandler());
        this.deleteButton = linearPieceList.add(deleteButton);
        offboardWrapper.add(linearPieceList);
        pieceListRow.add(offboardWrapper);
        root.add(pieceListRow);
        add(root);
        // A fresh model, so edits here do not touch the game the editor was opened from.
        PositionModel model = new PositionModel(getApp());
        model.setEventName(TextUtils2.unchanged("Edited position"));
        model.setStartTime(new DateTime());
        // A copy, so the caller's position is not changed by editing.
        model.setStartPosition(copyPosition(currentPosition.getPosition()));
        model.startGame();
        // The set-up is no edit of the user's: Back asks only after one.
        model.clearUndoFlag();
        // Lets onEvent(Game.PositionUpdate) react to this model's updates.
        model.getEventBus().register2(this);
        this.positionModel = model;
        // Set without animation and without going through set_position, so positionHolder does not
        // fire during construction.
        this.board.setPosition(get_position());
        // Only the file of an existing en passant square is kept; applyEnPassant later rebuilds
        // the rank from the side to move.
        this.enPassantSquare = get_position().getEnPassantSquare() != -1
                ? Position.Companion.fileOf(get_position().getEnPassantSquare())
                : -1;
        refreshPieceImages();
        setFlipped(currentPosition.isFlipped());
        showValidationStatus();
        // Toolbar order is flip, toggle side, properties, reset and clear, with
        // addVisibleViewDefault calls placed between them.
        ToolbarPanel.WidgetBuilder widgetBuilder = this.get_actions();
        // The trailing arguments of these builder calls are the default-argument mask and marker.
        ToolbarPanel.WidgetBuilder.createWidgetDefault(widgetBuilder, icons.getFlipIcon(), null, FLIP_ACTION, null, null, null, null,
                new FlipHandler(), 122, null);
        ToolbarPanel.WidgetBuilder.createWidgetDefault(widgetBuilder, icons.getToggleIcon(), null, TOGGLE_SIDE_ACTION, null, null, null,
                null, new ToggleHandler(), 122, null);
        ToolbarPanel.WidgetBuilder.addVisibleViewDefault(widgetBuilder, null, 1, null);
        ToolbarPanel.WidgetBuilder.createWidgetDefault(widgetBuilder, icons.getPropertiesIcon(), null, PROPERTIES_ACTION,
                TextUtils2.unchanged("Position settings"), null, null, null, new PropertiesHandler(widgetBuilder, this), 114,
                null);
        ToolbarPanel.WidgetBuilder.addVisibleViewDefault(widgetBuilder, null, 1, null);
        // Reset is enabled from the position observable through ResetEnabledPredicate, and clear
        // through ClearEnabledPredicate.
        ToolbarPanel.WidgetBuilder.createWidgetDefault(widgetBuilder, icons.getResetIcon(), null, RESET_ACTION, null, null,
                ObservableMappingKt.mapValue(this.positionHolder, new ResetEnabledPredicate()), null, new ResetHandler(), 90,
                null);
        ToolbarPanel.WidgetBuilder.createWidgetDefault(widgetBuilder, icons.getClearIcon(), null, CLEAR_ACTION, null, null,
                ObservableMappingKt.mapValue(this.positionHolder, new ClearEnabledPredicate()), null, new ClearHandler(), 90,
                null);

        // Registers for settings events such as the piece-theme change handled above.
        AppAccessorsKt.getSettingsManager(this).getEventBus().register2(this);
    }

    /** Empties the board. */
    private final void clearBoard() {
        // Drops any square selection and the en passant file before set_position, so
        // applyEnPassant writes -1 into the empty board.
        this.board.setMoveSource(-1);
        this.enPassantSquare = -1;
        set_position(Position.Companion.emptyPosition());
        updateTitleWidgets();
    }

    /**
     * Leaves selection-only mode and unchecks every palette button, so later taps no longer place
     * a piece.
     */
    private final void clearPalette() {
        this.board.setSelectionOnly(false);
        this.selectedPiece = Piece.NONE;
        deselectPieceButton(this.blackPawnButton);
        deselectPieceButton(this.blackKnightButton);
        deselectPieceButton(this.blackBishopButton);
        deselectPieceButton(this.blackRookButton);
        deselectPieceButton(this.blackQueenButton);
        deselectPieceButton(this.blackKingButton);
        deselectPieceButton(this.whitePawnButton);
        deselectPieceButton(this.whiteKnightButton);
        deselectPieceButton(this.whiteBishopButton);
        deselectPieceButton(this.whiteRookButton);
        deselectPieceButton(this.whiteQueenButton);
        deselectPieceButton(this.whiteKingButton);
    }

    private final void deselectPieceButton(PieceView view) {
        view.setChecked(false);
    }

    /**
     * Removes the piece on the board's current move source square.
     */
    private final void deleteSelectedPiece() {
        // Reached from the delete button, which SourceChangeHandler enables only when this is not
        // -1.
        int from = this.board.getMoveSource();
        Assertions.check(from != -1);
        // Edits a copy, leaving the model's current node unchanged until set_position stores the
        // result.
        ArrayPosition positionAfterDelete = get_position().copy();
        positionAfterDelete.putPiece(from, Piece.NONE);
        set_position(positionAfterDelete);
        // Cleared after the update so the emptied square is no longer the move source.
        this.board.setMoveSource(-1);
    }

    /** Returns a copy of the given position. */
    private final Position copyPosition(Position source) {
        return source.copy();
    }

    /**
     * Returns a mutable copy of [source] whose en passant square is built from [enPassantSquare]
     * on rank 6 when white is to move and on rank 3 otherwise.
     */
    private final Position applyEnPassant(Position source, int enPassantSquare) {
        // Rank index 5 is used when white is to move and 2 when black is; for example file 4 with
        // white to move becomes squareOf(4, 5), and -1 stays -1.
        int storedEp = enPassantSquare != -1 ? Position.Companion.squareOf(enPassantSquare, source.isWhiteToMove() ? 5 : 2) : -1;
        ArrayPosition result = source.copy();
        result.setEnPassantSquare(storedEp);
        return result;
    }

    /**
     * Maps each validator result to a message string for the status overlay, giving null for NONE
     * so a valid position shows no error text.
     */
    private final String describeValidationError(PositionValidator.ValidationError result) {

        switch (result) {
            case NONE:
                return null;
            case NO_WHITE_KING:
                return AppAccessorsKt.getStringById(2131624225);
            case NO_BLACK_KING:
                return AppAccessorsKt.getStringById(2131624224);
            case TOO_MANY_WHITE_KINGS:
                return AppAccessorsKt.getStringById(2131624230);
            case TOO_MANY_BLACK_KINGS:
                return AppAccessorsKt.getStringById(2131624227);
            case WHITE_PAWN_ON_EDGE_RANK:
                return AppAccessorsKt.getStringById(2131624239);
            case BLACK_PAWN_ON_EDGE_RANK:
                return AppAccessorsKt.getStringById(2131624216);
            case TOO_MANY_WHITE_PAWNS:
                return AppAccessorsKt.getStringById(2131624231);
            case TOO_MANY_BLACK_PAWNS:
                return AppAccessorsKt.getStringById(2131624228);
            case WHITE_CHECKED_BY_TWO_PAWNS:
                return AppAccessorsKt.getStringById(2131624236);
            case BLACK_CHECKED_BY_TWO_PAWNS:
                return AppAccessorsKt.getStringById(2131624213);
            case WHITE_CHECKED_BY_PAWN_AND_BISHOP:
                return AppAccessorsKt.getStringById(2131624232);
            case BLACK_CHECKED_BY_PAWN_AND_BISHOP:
                return AppAccessorsKt.getStringById(2131624209);
            case WHITE_CHECKED_BY_PAWN_AND_KNIGHT:
                return AppAccessorsKt.getStringById(2131624233);
            case BLACK_CHECKED_BY_PAWN_AND_KNIGHT:
                return AppAccessorsKt.getStringById(2131624210);
            case WHITE_CHECKED_BY_TWO_BISHOPS:
                return AppAccessorsKt.getStringById(2131624234);
            case BLACK_CHECKED_BY_TWO_BISHOPS:
                return AppAccessorsKt.getStringById(2131624211);
            case WHITE_CHECKED_BY_TWO_KNIGHTS:
                return AppAccessorsKt.getStringById(2131624235);
            case BLACK_CHECKED_BY_TWO_KNIGHTS:
                return AppAccessorsKt.getStringById(2131624212);
            case TOO_MANY_WHITE_CHECKS:
                return AppAccessorsKt.getStringById(2131624229);
            case TOO_MANY_BLACK_CHECKS:
                return AppAccessorsKt.getStringById(2131624226);
            case KINGS_NEXT_TO_EACHOTHER:
                return AppAccessorsKt.getStringById(2131624221);
            case NEGATIVE_HALFMOVE_CLOCK:
                return AppAccessorsKt.getStringById(2131624223);
            case MOVE_NUMBER_LESS_THAN_ONE:
                return AppAccessorsKt.getStringById(2131624222);
            case HALFMOVE_CLOCK_IMPOSSIBLE_FOR_MOVE_NUMBER:
                return AppAccessorsKt.getStringById(2131624218);
            case EN_PASSANT_WITH_NONZERO_HALFMOVE:
                return AppAccessorsKt.getStringById(2131624217);
            case ILLEGAL_EN_PASSANT_SQUARE:
                return AppAccessorsKt.getStringById(2131624219);
            case INCONSISTENT_CASTLE_RIGHTS:
                return AppAccessorsKt.getStringById(2131624220);
            case WHITE_NONACTIVE_AND_IN_CHECK:
                return AppAccessorsKt.getStringById(2131624238);
            case BLACK_NONACTIVE_AND_IN_CHECK:
                return AppAccessorsKt.getStringById(2131624215);
            case WHITE_HAS_TOO_MANY_PROMOTED_PIECES:
                return AppAccessorsKt.getStringById(2131624237);
            case BLACK_HAS_TOO_MANY_PROMOTED_PIECES:
                return AppAccessorsKt.getStringById(2131624214);
            // Reached only by an enum constant that has no case above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Each button gets its own PieceClickHandler bound to its piece and view; the theme resolved
     * here is replaced later by refreshPieceImages.
     */
    private final PieceView createPieceButton(Container pieceList, Piece piece) {
        PieceView p = new PieceView(pieceList.getApp(), piece, AppAccessorsKt.getSettingsManager(pieceList).resolvePieceTheme());
        p.getStyles().add(SettingsStyleKeys.INSTANCE.getPositionEditorOffboardPiece());
        // Square, as tall as the style's 40 for these pieces (the style sets only the height).
        p.setPieceSize(40);
        p.setOnTapListener(new PieceClickHandler(piece, p));
        return pieceList.add(p);
    }

    /** Resets the board to the start position. */
    private final void resetToStart() {
        // Same steps as clearBoard, but with the standard start position.
        this.board.setMoveSource(-1);
        this.enPassantSquare = -1;
        set_position(Position.Companion.startPosition());
        updateTitleWidgets();
    }

    /**
     * Flipping the side also moves any en passant square between the two ranks, since set_position
     * rebuilds it from the new side to move.
     */
    private final void toggleSideToMove() {
        ArrayPosition toggled = get_position().copy();
        toggled.setWhiteToMove(!toggled.isWhiteToMove());
        set_position(toggled);
        updateTitleWidgets();
    }

    private final void showValidationStatus() {
        // Validates the position as stored after the latest set_position, en passant square
        // included.
        String message = describeValidationError(ValidationKt.validate(get_position()));
        // The trailing arguments are the default-argument mask and marker.
        setStatusOverlayError(OverlaySource.POSITION_EDITOR, message, null);
    }

    /**
     * Resolves the theme once and gives it to all twelve palette buttons.
     */
    private final void refreshPieceImages() {
        PieceTheme pieceTheme = AppAccessorsKt.getSettingsManager(this).resolvePieceTheme();
        this.whitePawnButton.setPieceSet(pieceTheme);
        this.blackPawnButton.setPieceSet(pieceTheme);
        this.blackKnightButton.setPieceSet(pieceTheme);
        this.blackBishopButton.setPieceSet(pieceTheme);
        this.blackRookButton.setPieceSet(pieceTheme);
        this.blackQueenButton.setPieceSet(pieceTheme);
        this.blackKingButton.setPieceSet(pieceTheme);
        this.whiteKnightButton.setPieceSet(pieceTheme);
        this.whiteBishopButton.setPieceSet(pieceTheme);
        this.whiteRookButton.setPieceSet(pieceTheme);
        this.whiteQueenButton.setPieceSet(pieceTheme);
        this.whiteKingButton.setPieceSet(pieceTheme);
    }

    private final void updateTitleWidgets() {
        // Each title widget is cast to SideToMoveTitle, the type createDefaultWidget builds; a
        // title widget of any other type would throw ClassCastException.
        Collection<Widget2> titleWidgets = getTitleWidgets();
        for (Widget2 next : titleWidgets) {
            ((SideToMoveTitle) next).setWhiteMove(get_position().isWhiteToMove());
        }
    }

    /**
     * Flipped shows the white icon on top and black below; unflipped shows the reverse.
     */
    private final void setFlipped(boolean value) {
        this.board.setFlipped(value);
        this.topLabels.setImage(value ? ActionIcons.INSTANCE.getWhiteBoardIcon() : ActionIcons.INSTANCE.getBlackBoardIcon());
        Screen screen = this.bottomLabels;
        ActionIcons icons = ActionIcons.INSTANCE;
        screen.setImage(value ? icons.getBlackBoardIcon() : icons.getWhiteBoardIcon());
    }

    /**
     * Reads from the model on every call, so callers always see the most recent set_position.
     */
    private final Position get_position() {
        return this.positionModel.getCurrentNode();
    }

    /** Moves the piece from the move's origin square to its target square. */
    private final class MoveHandler implements Function1<Move, Unit> {
        @Override
        public Unit invoke(Move move) {
            // The piece is read from the unmodified current position, then placed on the target
            // and removed from the origin in the copy.
            ArrayPosition position = get_position().copy();
            position.putPiece(move.getTo(), get_position().pieceAt(move.getFrom()));
            position.putPiece(move.getFrom(), Piece.NONE);
            set_position(position);
            return Unit.INSTANCE;
        }
    }

    /**
     * Runs on each move-source change, both from the board and from setMoveSource calls in this
     * class.
     */
    private final class SourceChangeHandler implements Function1<Unit, Unit> {
        @Override
        public Unit invoke(Unit unit) {
            // Delete works only on a selected square; -1 means no selection.
            deleteButton.setEnabled(board.getMoveSource() != -1);
            clearPalette();
            return Unit.INSTANCE;
        }
    }

    /** Puts the selected palette piece on the tapped square. */
    private final class SquareHandler implements Function1<Integer, Unit> {
        @Override
        public Unit invoke(Integer square) {
            ArrayPosition position = get_position().copy();
            // With no palette piece chosen, selectedPiece is Piece.NONE and the tapped square is
            // emptied.
            position.putPiece(square, selectedPiece);
            set_position(position);
            return Unit.INSTANCE;
        }
    }

    /**
     * Tap handler for the delete button.
     */
    private final class DeleteHandler implements Function1<Widget2, Unit> {
        @Override
        public Unit invoke(Widget2 widget) {
            deleteSelectedPiece();
            return Unit.INSTANCE;
        }
    }

    /**
     * Inverts the board's current orientation and swaps the side labels.
     */
    private final class FlipHandler implements Function1<Widget2, Unit> {
        @Override
        public Unit invoke(Widget2 widget) {
            setFlipped(!board.getFlipped());
            return Unit.INSTANCE;
        }
    }

    /**
     * Tap handler for the toggle-side action.
     */
    private final class ToggleHandler implements Function1<Widget2, Unit> {
        @Override
        public Unit invoke(Widget2 widget) {
            toggleSideToMove();
            return Unit.INSTANCE;
        }
    }

    /**
     * Decides whether reset is offered, checked each time positionHolder changes.
     */
    private final class ResetEnabledPredicate implements Function1<Position, Boolean> {
        @Override
        public Boolean invoke(Position position) {
            // Enabled when the position differs from the standard start, or when an en passant
            // file is set even if the pieces match.
            return !position.equalsPosition(Position.Companion.startPosition()) || enPassantSquare != -1;
        }
    }

    /**
     * Tap handler for the reset action.
     */
    private final class ResetHandler implements Function1<Widget2, Unit> {
        @Override
        public Unit invoke(Widget2 widget) {
            resetToStart();
            return Unit.INSTANCE;
        }
    }

    /**
     * Decides whether clear is offered, checked each time positionHolder changes.
     */
    private final class ClearEnabledPredicate implements Function1<Position, Boolean> {
        @Override
        public Boolean invoke(Position position) {
            // Enabled when the board is not empty, or when an en passant file is still set.
            return !get_position().equalsPosition(Position.Companion.emptyPosition()) || enPassantSquare != -1;
        }
    }

    /**
     * Tap handler for the clear action.
     */
    private final class ClearHandler implements Function1<Widget2, Unit> {
        @Override
        public Unit invoke(Widget2 widget) {
            clearBoard();
            return Unit.INSTANCE;
        }
    }

    /** Selects a palette piece, or clears the palette when that piece is already selected. */
    private final class PieceClickHandler implements Function1<Widget2, Unit> {
        private final Piece piece;
        private final PieceView view;

        PieceClickHandler(Piece piece, PieceView view) {
            this.piece = piece;
            this.view = view;
        }

        @Override
        public Unit invoke(Widget2 widget) {
            // Tapping the checked piece again unselects it.
            if (selectedPiece == piece) {
                clearPalette();
            } else {
                // Drops any square selection before selecting, since SourceChangeHandler calls
                // clearPalette on move-source changes and could otherwise undo the new choice.
                board.setMoveSource(-1);
                board.setSelectionOnly(true);
                selectedPiece = piece;
                view.setChecked(true);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Passed to StopDialog so it can close the editor.
     */
    private final class CloseAction implements Function0<Unit> {
        @Override
        public Unit invoke() {
            close();
            return Unit.INSTANCE;
        }
    }

    /** Opens the dialog for editing the position's properties. */
    private static final class PropertiesHandler implements Function1<Widget2, Unit> {
        private final ToolbarPanel.WidgetBuilder widgetBuilder;
        private final PositionEditor editor;

        PropertiesHandler(ToolbarPanel.WidgetBuilder widgetBuilder, PositionEditor editor) {
            this.widgetBuilder = widgetBuilder;
            this.editor = editor;
        }

        @Override
        public Unit invoke(Widget2 widget) {
            // The dialog starts from the position as currently stored, en passant square included.
            EditPositionDialog dialog = new EditPositionDialog(widgetBuilder.getApp(), editor.get_position());
            // Dialog changes come back through PositionEditedHandler, which goes through
            // set_position.
            dialog.setOnChange(new PositionEditedHandler(editor));
            dialog.show();
            return Unit.INSTANCE;
        }
    }

    /**
     * Takes the dialog's position and en passant value and applies them to the editor.
     */
    private static final class PositionEditedHandler implements Function2<Position, Integer, Unit> {
        private final PositionEditor editor;

        PositionEditedHandler(PositionEditor editor) {
            this.editor = editor;
        }

        @Override
        public Unit invoke(Position position, Integer enPassantSquare) {
            // Stored before set_position, so applyEnPassant uses the dialog's value instead of the
            // old one.
            editor.enPassantSquare = enPassantSquare;
            editor.set_position(position);
            editor.updateTitleWidgets();
            return Unit.INSTANCE;
        }
    }

    /** Property reference to the editor's current position. */
    private static final class PositionProperty extends MutablePropertyReference0Impl {
        PositionProperty(Object receiver) {
            // Bound to the editor passed in; get and set delegate to its get_position and
            // set_position.
            super(receiver, PositionEditor.class, "_position", "get_position()Lcom/pelnoria/chesslib/Position;", 0);
        }

        @Override
        public Object get() {
            // Returns the model's current node, not a cached value.
            return ((PositionEditor) receiver).get_position();
        }

        /**
         * Writing the property runs the full set_position update, listeners included.
         */
        @Override
        public void set(Object value) {
            ((PositionEditor) receiver).set_position((Position) value);
        }
    }

    /**
     * Title bar widget: the page title, then a column holding a side-to-move icon above a
     * side-to-move label.
     */
    public static final class SideToMoveTitle extends LinearContainer {
        private final TextRenderer sideLabel;
        private final Screen whiteMoveIcon;

        /**
         * Builds the widgets once; setWhiteMove only swaps their image and text.
         */
        public SideToMoveTitle(App app) {
            super(app);
            StyledTextView styledTextView = ComponentFactory.createTextRenderer(this);
            styledTextView.setText(TextUtils2.unchanged("Position editor"));
            styledTextView.setEllipsizeEnd();
            add(styledTextView);
            // Vertical column that stacks the icon over the side-to-move label.
            LinearContainer positionLayout = ComponentFactory.createLinearContainer(this);
            positionLayout.setVerticalImpl(true);
            Widget2 side = ComponentFactory.createScreen(positionLayout);
            side.setExpanded(true);
            side.setGravityVerticalCenter();
            this.whiteMoveIcon = (Screen) positionLayout.add(side);
            StyledTextView sideToMove = ComponentFactory.createTextRenderer(positionLayout);
            sideToMove.setEllipsizeEnd();
            this.sideLabel = (TextRenderer) positionLayout.add(sideToMove);
            add(positionLayout);
        }

        /**
         * true shows the white-to-move icon and text, false the black ones.
         */
        public final void setWhiteMove(boolean value) {
            this.whiteMoveIcon.setImage(value ? ActionIcons.INSTANCE.getWhiteMoveIcon() : ActionIcons.INSTANCE.getBlackMoveIcon());
            this.sideLabel.setText(TextUtils2.unchanged(value ? "White to move" : "Black to move"));
        }
    }

    /**
     * Declares no members besides its two constructors.
     */
    public static final class PositionEditorCompanion {
        private PositionEditorCompanion() {
        }

        /**
         * Used for the static Companion field, which passes null as the marker.
         */
        public PositionEditorCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
