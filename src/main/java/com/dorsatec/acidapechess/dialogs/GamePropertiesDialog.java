/*
 * Edits a Game's players, event, site, round, start date and time, and result. These are laid out
 * as labelled table rows, which local init classes build in order through createField. Player
 * panels and text fields are read back only in dismissAndConfirm. The date and time editors push
 * each change into properties at once through DateUpdater and TimeUpdater. The result picker is
 * locked to the outcome of the moves when they already end the game. buildResult turns the chosen
 * outcome into a GameResult when the dialog is confirmed.
 */
package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.player.editor.PlayerEditPanel;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;
import app.chess.board.Termination;
import app.ui.widget.ButtonGroup;
import app.ui.widget.ClockLabel;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.DateEditor;
import app.ui.widget.RowDefaults;
import app.ui.widget.TableContainer;
import app.ui.widget.TextField;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Editor for Game properties
 * @param game the associated Game
 * @param buttonType the button types for this instance
 */
public final class GamePropertiesDialog extends ConfirmDialog {
    private final Game game;
    /**
     * Working copy of the start date and time. It is never null after construction, and it becomes
     * the game's start time on confirm.
     */
    private DateTime properties;
    private final PlayerEditPanel whitePlayerField;
    private final PlayerEditPanel blackPlayerField;
    private final TextField eventField;
    private final TextField siteField;
    private final TextField roundField;
    private final DateEditor dateField;
    private final ClockLabel timeField;
    /**
     * Offers one choice per GameOutcome. Its selection is what buildResult compares with the
     * game's stored result.
     */
    private final ButtonGroup<GameOutcome> resultField;

    // Keeps the current result if its outcome is still selected; otherwise a new result
    // is only built while the moves themselves don't decide the game
    private final GameResult buildResult() {
        GameOutcome code = this.resultField.getSelection();
        GameResult currentResult = this.game.getResult();
        // An unchanged outcome keeps the existing GameResult object, so its Termination is
        // preserved instead of being rebuilt.
        if (currentResult != null && currentResult.getCode() == code)
            return currentResult;
        Position.Companion companion = Position.Companion;
        List<Position> moves = this.game.getMoveList();
        GameResult result = null;
        if (endedResultOf(moves) == null) {
            // Decisive outcomes are recorded as RESIGN and a draw as DRAW. UNFINISHED falls to the
            // default branch and leaves null. For example, choosing "*" on an undecided game
            // confirms with no result.
            switch (code) {
                case WHITE_WINS:
                case BLACK_WINS:
                    result = new GameResult(code, Termination.RESIGN);
                    break;
                case DRAW:
                    result = new GameResult(code, Termination.DRAW);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public void dismissAndConfirm() {

    this.game.setWhitePlayerInfo(this.whitePlayerField.getModel());
        this.game.setBlackPlayerInfo(this.blackPlayerField.getModel());
        Game target = this.game;
        // Blank text fields become null, so emptying Event, Site or Round clears that property
        // instead of storing an empty string.
        String value = this.eventField.getText();
        target.setEventName(value == null || value.length() == 0 ? null : value);
        target = this.game;
        value = this.siteField.getText();
        target.setSite(value == null || value.length() == 0 ? null : value);
        target = this.game;
        value = this.roundField.getText();
        target.setRound(value != null && value.length() != 0 ? value : null);
        // properties already holds every date and time edit pushed by the updaters, so it only
        // needs to be copied here.
        this.game.setStartTime(this.properties);
        // All game fields are written before the base confirm runs, so the game is complete by the
        // time the base dialog's confirm handling takes place.
        this.game.setResult(this.buildResult());
        super.dismissAndConfirm();
    }

    // Checkmate or stalemate at the end of the moves; null while the game goes on
    private static GameResult endedResultOf(List<Position> moves) {
        // Only the final position is examined. moves.get(moves.size() - 1) requires a non-empty
        // move list.
        return Position.Companion.findEndedResult(moves, MoveGenerator.INSTANCE.legalMoves(moves.get(moves.size() - 1)));
    }

    // One button per outcome, selected by its GameOutcome
    private ButtonGroup<GameOutcome> resultPicker() {
        // Labels are the PGN result tokens for white win, black win, draw and unfinished.
        ButtonGroup<GameOutcome> group = new ButtonGroup<>(getApp());
        group.addButton(null, TextUtils2.unchanged("1-0"), GameOutcome.WHITE_WINS);
        group.addButton(null, TextUtils2.unchanged("0-1"), GameOutcome.BLACK_WINS);
        group.addButton(null, TextUtils2.unchanged("1/2-1/2"), GameOutcome.DRAW);
        group.addButton(null, TextUtils2.unchanged("*"), GameOutcome.UNFINISHED);
        return group;
    }

    // Adds a row with a label and the field built by init to the table
    private final <T extends Widget2> T createField(TableContainer table, String label, Function1<? super RowDefaults, ? extends T> init) {
        // Each row holds a label followed by the field. The field is vertically centred and grows
        // to take the remaining width.
        RowDefaults container = ComponentFactory.createRowDefaults(table);
        TextRenderer sampleLabel = ComponentFactory.createTextRenderer(container);
        sampleLabel.setGravityVerticalCenter();
        sampleLabel.setText(label);
        TextRenderer addedLabel = container.add(sampleLabel);
        // init receives the row and must add its widget to it itself. Every init here returns the
        // result of r.add.
        Widget2 field = init.invoke(container);
        field.setGravityVerticalCenter();
        field.setGrow(true);
        // Rows are added to the table in call order, so the constructor's order of createField
        // calls is the on-screen order.
        RowDefaults addedRow = table.add(container);
        return (T)field;
    }

    public GamePropertiesDialog(final Game game, ConfirmDialog.ButtonType buttonType) {

        super(game.getApp());
        this.game = game;

        DateTime start = this.game.getStartTime();
        // A game without a start time begins from a new DateTime, so the updaters always have a
        // value to copy.
        this.properties = (start != null) ? start : new DateTime();
        this.setMessage(TextUtils2.unchanged("Game Properties"));
        this.setButtonType(buttonType);
        TableContainer table = ComponentFactory.createTableContainer(this);

        table.getStyles().add(SettingsStyleKeys.INSTANCE.getGamePropertiesDialogContents());


    // Seeds the panel with the game's white player info. dismissAndConfirm copies the panel model
    // back.
    class WhitePlayerInit extends Lambda<PlayerEditPanel> implements  Function1 <RowDefaults, PlayerEditPanel> {
        @Override
        public final PlayerEditPanel invoke(RowDefaults r) {
            PlayerEditPanel panel = new PlayerEditPanel(r.getApp(), Game.Companion.getWhite(), TextUtils2.unchanged("Edit White Player"));
            panel.setDescription(TextUtils2.unchanged("Edit white player"));
            panel.setModel(getGame(GamePropertiesDialog.this).getWhitePlayerInfo());
            return r.add(panel);
        }

        WhitePlayerInit() {
            super(1);
        }
    }
        whitePlayerField = createField(table, TextUtils2.unchanged("White:"), new WhitePlayerInit());


    // Same as the white row but for the black player, reading and later writing the black player
    // info.
    class BlackPlayerInit extends Lambda<PlayerEditPanel> implements Function1<RowDefaults, PlayerEditPanel> {
        BlackPlayerInit() {
            super(1);
        }


        @Override
        public final PlayerEditPanel invoke(RowDefaults r) {
            PlayerEditPanel panel = new PlayerEditPanel(
                    r.getApp(), Game.Companion.getBlack(), TextUtils2.unchanged("Edit Black Player"));
            panel.setDescription(TextUtils2.unchanged("Edit black player"));
            panel.setModel(getGame(GamePropertiesDialog.this).getBlackPlayerInfo());
            return r.add(panel);
        }
    }
         blackPlayerField = createField(table, TextUtils2.unchanged("Black:"), new BlackPlayerInit());


        // Event, site and round fields start from the game's current values and are read back only
        // on confirm.
        class EventInit  extends Lambda<TextField> implements Function1<RowDefaults, TextField> {
                @Override
                public final TextField invoke(RowDefaults r) {
                TextField field =ComponentFactory.createTextField(r) ;field.setDescription(TextUtils2.unchanged("Event entry"));
                field.setText(getGame(GamePropertiesDialog.this).getEventName());
                return r.add(field);
            }

            EventInit() {
                super(1);
            }

        }
         eventField = createField(table, TextUtils2.unchanged("Event:"), new EventInit());
        class SiteInit extends Lambda<TextField> implements Function1<RowDefaults, TextField> {
                @Override
                public final TextField invoke(RowDefaults r) {
                TextField field = ComponentFactory.createTextField(r);
                field.setDescription(TextUtils2.unchanged("Site entry"));
                field.setText(getGame(GamePropertiesDialog.this).getSite());
                return r.add(field);
            }

            SiteInit() {
                super(1);
            }
        }
        siteField = GamePropertiesDialog.this.createField(table, TextUtils2.unchanged("Site:"), new SiteInit());
        class RoundInit extends Lambda<TextField> implements Function1<RowDefaults, TextField> {
                @Override
                public final TextField invoke(RowDefaults r) {
                TextField field = ComponentFactory.createTextField(r);
                field.setDescription(TextUtils2.unchanged("Round entry"));
                field.setText(getGame(GamePropertiesDialog.this).getRound());
                return r.add(field);
            }

            RoundInit() {
                super(1);
            }
        }
       this.roundField = GamePropertiesDialog.this.createField(table, TextUtils2.unchanged("Round:"), new RoundInit());


        // The editor starts with the year, month and day of properties. DateUpdater writes each
        // later edit back into properties.
        class DateInit extends Lambda<DateEditor> implements Function1<RowDefaults, DateEditor> {
            @Override
            public final DateEditor invoke(RowDefaults r) {
                DateEditor editor = ComponentFactory.createDateEditor(r);
                editor.getStyles().add(app.ui.style.Style.Companion.getCompactContainer());
                editor.setModel(new DateTime(
                        getProperties(GamePropertiesDialog.this).getYear(), getProperties(GamePropertiesDialog.this).getMonth(), getProperties(GamePropertiesDialog.this).getDay(), null, null, null, null, null, 248, null));
                BindingKt.subscribe(editor.getObservable(), new DateUpdater(GamePropertiesDialog.this, editor));
                return r.add(editor);
            }

            DateInit() {
                super(1);
            }
        }

         this.dateField = GamePropertiesDialog.this.createField(table, TextUtils2.unchanged("Date:"), new DateInit());

        // Only the hour and minute are shown. TimeUpdater merges clock edits into the same
        // properties value the date row uses.
        class TimeInit extends Lambda<ClockLabel> implements Function1<RowDefaults, ClockLabel> {
            @Override
            public final ClockLabel invoke(RowDefaults r) {
                ClockLabel clock = ComponentFactory.createClockLabel(r);
                clock.getStyles().add(app.ui.style.Style.Companion.getCompactContainer());
                clock.setModel(new DateTime(null, null, null, getProperties(GamePropertiesDialog.this).getHour(), getProperties(GamePropertiesDialog.this).getMinute(), null, null, null, 231, null));
                BindingKt.subscribe(clock.getObservable(), new TimeUpdater(GamePropertiesDialog.this, clock));
                return r.add(clock);
            }

            TimeInit() {
                super(1);
            }
        }

         this.timeField = GamePropertiesDialog.this.createField(table, TextUtils2.unchanged("Time:"), new TimeInit());

        class ResultInit extends Lambda<ButtonGroup<GameOutcome>> implements Function1<RowDefaults, ButtonGroup<GameOutcome>> {

                @Override
                public final ButtonGroup<GameOutcome> invoke(RowDefaults r) {
                ButtonGroup<GameOutcome> group = resultPicker();
                // When the moves already decide the game, the picker is disabled and shows that
                // outcome, whatever result was stored.
                GameResult endedResult = endedResultOf(game.getMoveList());
                GameResult result;
                if (endedResult != null) {
                    group.setEnabled(false);
                    result = endedResult;
                } else {
                    result = game.getResult();
                }

                GameOutcome code;
                if (result != null) {
                    code = result.getCode();
                } else {
                    code = null;
                }

                // A game with no result, or with a result whose code is null, shows "*", because
                // UNFINISHED is the fallback selection.
                group.setSelection(code != null ? code : GameOutcome.UNFINISHED);
                return r.add(group);
            }

            ResultInit() {
                super(1);
            }
        }
                this.resultField = GamePropertiesDialog.this.createField(table, TextUtils2.unchanged("Result:"), new ResultInit());

        // The table is attached only after all rows exist, so every field is created before the
        // dialog shows its contents.
        TableContainer addedTable = add(table);



    }

/**
 * Static accessors let DateUpdater, TimeUpdater and the local init classes read the game and read
 * or replace the private properties.
 */
public static final DateTime getProperties(GamePropertiesDialog dialog) {return dialog.properties;}
public static final Game getGame(GamePropertiesDialog dialog) { return dialog.game;}
public static final void setProperties(GamePropertiesDialog dialog, DateTime properties) { dialog.properties = properties; }
}
