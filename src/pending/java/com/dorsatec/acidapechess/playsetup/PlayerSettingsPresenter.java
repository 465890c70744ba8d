package com.dorsatec.acidapechess.playsetup;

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
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Row view for one GameSettings. It holds a board with the first position, the position type text,
 * a black and a white player/time panel, and a corner icon showing the blindfold state.
 */
public final class PlayerSettingsPresenter extends ContainerWrapper implements ModelView<GameSettings> {
    private final ModelHolder<GameSettings> settingsModel;

    /**
     * Panel for one side: its icon on top, and below it a row with the player description and the
     * formatted time.
     */
    static final class PlayerTimePresenter extends LinearContainer implements ModelView<PlayerTimePresenter.PlayerTimeModel> {
        private final ModelHolder<PlayerTimeModel> playerModel;

        public PlayerTimePresenter(App app, Destination destination) {
            super(app);
            // The model holder is created before any addBinding call, because the binders read
            // getModel().
            this.playerModel = GenericFactory.create();
            vertical();
            Screen screen = ComponentFactory.createScreen(this);
            screen.setFillWidth(true);
            screen.alignCenter();
            screen.setIcon(destination);
            Screen screenHost = attach(screen);
            LinearContainer row = ComponentFactory.createLinear(this);
            row.horizontal();
            row.setFillWidth(true);
            TextRenderer playerText = ComponentFactory.createText(row);
            // The player text grows to fill the row, so the time text keeps only its own width at
            // the end.
            playerText.growHorizontal();
            playerText.centerVertical();
            addBinding(new PlayerStrengthBinder(playerText, this));
            TextRenderer attachedPlayerText = row.attach(playerText);
            TextRenderer timeText = ComponentFactory.createText(row);
            timeText.centerVertical();
            addBinding(new GameTimeBinder(timeText, this, app));
            TextRenderer attachedTimeText = row.attach(timeText);
            LinearContainer rowHost = attach(row);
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
         * Value pairing a player with their clock. Two models are equal when both the player and
         * the time are equal.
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
                // Example: player hash 2 and time hash 5 give 2 * 31 + 5 = 67. Unlike equals, this
                // throws if either field is null.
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
        this.settingsModel = GenericFactory.create();
        // Overlay layering lets the corner icon share space with the content instead of taking a
        // row of its own.
        overlay();
        LinearContainer content = ComponentFactory.createLinear(this);
        content.vertical();
        content.setStretch(true);
        content.centerContent();
        LinearContainer row = ComponentFactory.createLinear(content);
        row.horizontal();
        row.setFillWidth(true);
        BoardWidget board = ViewFactory.createView(row);
        board.expand();
        // The board only displays a position and takes no input.
        board.setInteractive(false);
        addBinding(new PlayerBinder(board, this));
        BoardWidget attachedBoard = row.attach(board);
        TextRenderer moves = ComponentFactory.createText(row);
        moves.expand();
        moves.wrap();
        addBinding(new StrengthBinder(moves, this));
        TextRenderer attachedMoves = row.attach(moves);
        LinearContainer rowHost = content.attach(row);
        LinearContainer bottomRow = ComponentFactory.createLinear(content);
        bottomRow.horizontal();
        bottomRow.setFillWidth(true);
        ActionIcons icons = ActionIcons.INSTANCE;
        // Black is added first, so it comes before white in the bottom row.
        PlayerTimePresenter blackTime = new PlayerTimePresenter(app, icons.getBlackIcon());
        addBinding(new PlayerTimeBinder(blackTime, this));
        bottomRow.attach(blackTime);
        PlayerTimePresenter whiteTime = new PlayerTimePresenter(app, icons.getWhiteIcon());
        addBinding(new OpponentBinder(whiteTime, this));
        bottomRow.attach(whiteTime);
        LinearContainer bottomHost = content.attach(bottomRow);
        LinearContainer contentHost = attach(content);
        Screen screen = ComponentFactory.createScreen(this);
        // Pinned top-right over the content. Its active state follows the model's blindfold flag.
        screen.alignTop();
        screen.alignRight();
        screen.setIcon(icons.getSettingsIcon());
        addBinding(new TimeControlBinder(screen, this));
        Screen screenHost = attach(screen);
    }

    @Override
    public GameSettings getModel() {
        return this.settingsModel.getModel();
    }

    @Override
    public void setModel(GameSettings gameSettings) {
        this.settingsModel.setModel(gameSettings);
    }

    @Override
    public MutableObservable<GameSettings> getObservable() {
        return this.settingsModel.getObservable();
    }
}
