/*
 * Row view for one GameSettings entry, used as the item presenter class of the recent games list.
 * The settings model lives in a ModelHolder, and its observable drives five binders. On each
 * emission they redraw the board preview, the variant text, the black and white
 * PlayerTimePresenter children and the selected state of the corner icon. The nested
 * PlayerTimePresenter works the same way one level down: its own model pairs one player's settings
 * with that player's game time and feeds a name label and a time label.
 */
package com.dorsatec.acidapechess.playsetup;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.ViewFactory;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;
import com.dorsatec.acidapechess.playdialog.core.PlayerSettings;

import app.ui.widget.App;
import app.ui.widget.LayoutFlags;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerSettingsPresenter extends ContainerWrapper implements ModelView<GameSettings> {
    /**
     * Holds the current GameSettings and the observable that all binders subscribe to.
     */
    private final ModelHolder<GameSettings> settingsModel;

    static final class PlayerTimePresenter extends LinearContainer implements ModelView<PlayerTimePresenter.PlayerTimeModel> {
        /**
         * Holds one side's PlayerTimeModel, which the parent sets through PlayerTimeBinder or
         * OpponentBinder.
         */
        private final ModelHolder<PlayerTimeModel> playerModel;

        public PlayerTimePresenter(App app, Destination destination) {
            super(app);
            // Must be created before the subscribe calls below, because getObservable reads this
            // holder.
            this.playerModel = GenericFactory.create();
            useVerticalStyle();
            Screen screen = ComponentFactory.createScreen(this);
            screen.setFillWidth(true);
            screen.setGravityCenter();
            // The image is the side icon passed in by the parent, black or white.
            screen.setImage(destination);
            Screen screenHost = add(screen);
            LinearContainer row = ComponentFactory.createLinearContainer(this);
            row.useHorizontalStyle();
            row.setFillWidth(true);
            TextRenderer playerText = ComponentFactory.createTextRenderer(row);
            playerText.setFillWidth(true);
            playerText.setGravityVerticalCenter();
            // Name label: on each model emission, PlayerStrengthBinder sets it to the player's
            // description.
            BindingKt.subscribe(getObservable(), new PlayerStrengthBinder(playerText, this));
            TextRenderer attachedPlayerText = row.add(playerText);
            TextRenderer timeText = ComponentFactory.createTextRenderer(row);
            timeText.setGravityVerticalCenter();
            // The time label needs the app to build its markup, so app is passed through.
            BindingKt.subscribe(getObservable(), new GameTimeBinder(timeText, this, app));
            TextRenderer attachedTimeText = row.add(timeText);
            LinearContainer rowHost = add(row);
        }

        @Override
        public PlayerTimeModel getModel() {
            return this.playerModel.getModel();
        }

        @Override
        public void setModel(PlayerTimeModel playerTimeModel) {
            this.playerModel.setModel(playerTimeModel);
        }

        @Override
        public MutableObservable<PlayerTimeModel> getObservable() {
            return this.playerModel.getObservable();
        }

        /**
         * Value pair that is equal when both the player and the game time are equal; hashCode
         * combines the same two fields, so equal pairs hash alike.
         */
        public static final class PlayerTimeModel {
            private final PlayerSettings player;
            private final GameTime gameTime;

            public PlayerTimeModel(PlayerSettings playerSettings, GameTime gameTime) {
                this.player = playerSettings;
                this.gameTime = gameTime;
            }

            public final GameTime getGameTime() {
                return this.gameTime;
            }

            public final PlayerSettings getPlayer() {
                return this.player;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof PlayerTimeModel)) {
                    return false;
                }
                PlayerTimeModel playerTimeModel = (PlayerTimeModel) obj;
                if (!Intrinsics.areEqual(this.player, playerTimeModel.player)) {
                    return false;
                }
                return Intrinsics.areEqual(this.gameTime, playerTimeModel.gameTime);
            }

            @Override
            public int hashCode() {
                // Example: a player hash of 2 and a time hash of 7 give 2 * 31 + 7 = 69.
                return (this.player.hashCode() * 31) + this.gameTime.hashCode();
            }

            @Override
            public String toString() {
                PlayerSettings playerSettings = this.player;
                GameTime gameTime = this.gameTime;
                return "Model(player=" + playerSettings + ", gameTime=" + gameTime + ")";
            }
        }
    }

    public PlayerSettingsPresenter(App app) {
        super(app);
        // Created first so that getObservable works for every subscription below.
        this.settingsModel = GenericFactory.create();
        // The wrapper is a frame, so the corner icon shares space with the content instead of
        // taking a row of its own.
        LinearContainer content = ComponentFactory.createLinearContainer(this);
        content.useVerticalStyle();
        content.setExpanded(true);
        content.setGravityCenter();
        LinearContainer row = ComponentFactory.createLinearContainer(content);
        row.useHorizontalStyle();
        row.setFillWidth(true);
        BoardWidget board = ViewFactory.createView(row);
        board.setExpand(true);
        // The preview board takes no input and only displays the bound position.
        board.setInteractive(false);
        BindingKt.subscribe(getObservable(), new PlayerBinder(board, this));
        BoardWidget attachedBoard = row.add(board);
        // Filled by StrengthBinder with the variant name; multiline lets long text wrap beside the
        // board.
        TextRenderer moves = ComponentFactory.createTextRenderer(row);
        moves.setExpanded(true);
        moves.setMultiline(true);
        BindingKt.subscribe(getObservable(), new StrengthBinder(moves, this));
        TextRenderer attachedMoves = row.add(moves);
        LinearContainer rowHost = content.add(row);
        LinearContainer bottomRow = ComponentFactory.createLinearContainer(content);
        bottomRow.useHorizontalStyle();
        bottomRow.setFillWidth(true);
        ActionIcons icons = ActionIcons.INSTANCE;
        // The black presenter is fed the black player and black time by PlayerTimeBinder, and the
        // white one below is fed by OpponentBinder. Black is added first, so it comes before white
        // in the row.
        PlayerTimePresenter blackTime = new PlayerTimePresenter(app, icons.getBlackIcon());
        BindingKt.subscribe(getObservable(), new PlayerTimeBinder(blackTime, this));
        bottomRow.add(blackTime);
        PlayerTimePresenter whiteTime = new PlayerTimePresenter(app, icons.getWhiteIcon());
        BindingKt.subscribe(getObservable(), new OpponentBinder(whiteTime, this));
        bottomRow.add(whiteTime);
        LinearContainer bottomHost = content.add(bottomRow);
        LinearContainer contentHost = add(content);
        // Added after the content and pinned to the top-end corner of the frame.
        Screen screen = ComponentFactory.createScreen(this);
        screen.setGravity(LayoutFlags.INSTANCE.getTop() | LayoutFlags.INSTANCE.getEnd());
        screen.setImage(icons.getSettingsIcon());
        // The icon's selected state mirrors the model's blindfold flag.
        BindingKt.subscribe(getObservable(), new TimeControlBinder(screen, this));
        Screen screenHost = add(screen);
    }

    @Override
    public GameSettings getModel() {
        return this.settingsModel.getModel();
    }

    @Override
    public void setModel(GameSettings gameSettings) {
        // The binders read getModel when the observable emits; they never receive the value
        // itself.
        this.settingsModel.setModel(gameSettings);
    }

    @Override
    public MutableObservable<GameSettings> getObservable() {
        return this.settingsModel.getObservable();
    }
}
