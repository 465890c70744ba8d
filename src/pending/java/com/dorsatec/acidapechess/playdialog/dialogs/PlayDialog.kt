package com.dorsatec.acidapechess.playdialog.dialogs

import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.signals.subscribe
import com.dorsatec.acidapechess.core.GameTime
import com.dorsatec.acidapechess.core.lastHumanPlayer
import com.dorsatec.acidapechess.core.mainWindow
import com.dorsatec.acidapechess.core.playDialogHolder
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.playdialog.core.PlayDialogBase2
import com.dorsatec.acidapechess.playdialog.core.GameStartMode
import com.dorsatec.acidapechess.playdialog.core.GameSettings
import com.dorsatec.acidapechess.playdialog.core.GameTimes
import com.dorsatec.acidapechess.playdialog.core.NewGameSettings
import com.dorsatec.acidapechess.playdialog.core.GameVariant
import com.dorsatec.acidapechess.playdialog.core.PlayerSettings
import com.dorsatec.acidapechess.playdialog.core.PlayDialogGameCreator
import com.dorsatec.acidapechess.playsetup.PlaySetup
import com.dorsatec.acidapechess.playsetup.PlaySetupDialog
import com.dorsatec.acidapechess.player.core.EnginePlayer
import com.dorsatec.acidapechess.player.core.HumanAacPlayer
import com.dorsatec.acidapechess.picker.PositionPicker
import com.dorsatec.acidapechess.picker.positionPicker
import com.dorsatec.acidapechess.dialogs.HtmlDialog
import com.dorsatec.acidapechess.icons.ActionIcons
import com.dorsatec.acidapechess.style.SettingsStyleKeys

import app.protocol.model.PlayerHandle
import app.ui.widget.ConfirmDialog
import app.ui.widget.ToggleView
import app.ui.widget.ComponentFactory
import app.ui.widget.App
import app.chess.board.Position

import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.UUID

internal class PlayDialog(app: App) : HtmlDialog(app) {
    companion object {
        private const val FLIP_BUTTON_KEY = "buttonFlip"
        private const val BLINDFOLD_BUTTON_KEY = "buttonBlindfold"
        private const val RECENT_BUTTON_KEY = "buttonRecent"
    }

    private val variantPicker: PositionPicker
    private val playerSideControls: PlaySetupDialog
    private val blindfoldCheckbox: ToggleView
    /**
     * One instance is kept for the dialog's lifetime, so the picker option, the selection in
     * refreshBoardControls and the isSameAs check in buildCurrentSettings all refer to the same
     * position.
     */
    private val chess960Position: Position = Position.chess960()
    private val confirmHandlers: MutableList<PlayDialogBase2> = ArrayList()
    /**
     * Declared above the init block so it is already loaded when refreshBoardControls runs there;
     * Kotlin runs property initializers and init blocks in source order.
     */
    private var currentSettings: GameSettings = loadInitialSettings()

    init {
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK)
        setHeight(ConfirmDialog.defaultHeight())
        setFocusContents(false)
        val boardColumn = ComponentFactory.container(this).apply {
            styles.add(SettingsStyleKeys.column())
        }
        variantPicker = boardColumn.add(positionPicker(boardColumn).apply {
            styles.add(SettingsStyleKeys.picker())
        }) as PositionPicker
        playerSideControls = boardColumn.add(PlaySetupDialog(app))

        val controlsRow = ComponentFactory.container(boardColumn).apply {
            setHorizontal()
            styles.add(SettingsStyleKeys.buttonRow())
        }
        controlsRow.add(ComponentFactory.button(controlsRow).apply {
            setKey(FLIP_BUTTON_KEY)
            setIcon(ActionIcons.INSTANCE.flip())
            setTooltip(TextUtils2.unchanged("Flip"))
            setOnClick { flipBoard() }
        })
        blindfoldCheckbox = controlsRow.add(ComponentFactory.toggle(controlsRow).apply {
            setKey(BLINDFOLD_BUTTON_KEY)
            setCheckable(true)
            setIcon(ActionIcons.INSTANCE.blindfold())
            setLabel(TextUtils2.unchanged("BLINDFOLD"))
        })
        controlsRow.add(ComponentFactory.button(controlsRow).apply {
            setKey(RECENT_BUTTON_KEY)
            setIcon(ActionIcons.INSTANCE.recentGames())
            setTooltip(TextUtils2.unchanged("Recent games"))
            setOnClick { showRecentGames() }
        })

        boardColumn.add(controlsRow)
        addContent(boardColumn)
        refreshBoardControls()
        subscribe(variantPicker.positionState) {
            updateBlindfoldEnabled()
        }
        playerSideControls.playerSignal.subscribe {
            updateBlindfoldEnabled()
        }
        // Run once now so the toggle matches the starting players before any change fires the
        // listeners.
        updateBlindfoldEnabled()
        playDialogHolder(this).set(this)
    }

    override fun htmlPath(): String {
        return "play/"
    }

    private fun buildCurrentSettings(mode: GameStartMode): GameSettings {
        // Standard is checked first and Chess960 second; any other picked position counts as
        // CUSTOM.
        val variantKind = if (variantPicker.selectedPosition.equalsPosition(Position.Companion.startPosition())) {
            GameVariant.STANDARD
        } else if (variantPicker.selectedPosition.equalsPosition(chess960Position)) {
            GameVariant.CHESS960
        } else {
            GameVariant.CUSTOM
        }
        // For CUSTOM the picker shows only currentSettings.position, so every stored entry is
        // carried over from currentSettings rather than taken from the picker.
        val variantEntries: Iterable<Position> = if (variantKind == GameVariant.CUSTOM) {
            currentSettings.positions
        } else {
            listOf(variantPicker.selectedPosition)
        }
        val variantPlayerHandles = variantEntries.map { PlayerHandle(it) }
        return GameSettings(
            mode = mode,
            variant = variantKind,
            variantEntries = variantPlayerHandles,
            white = PlayerSettings(
                playerSideControls.whiteSetup.player,
                playerSideControls.whiteSetup.strength,
                playerSideControls.whiteSetup.personality
            ),
            black = PlayerSettings(
                playerSideControls.blackSetup.player,
                playerSideControls.blackSetup.strength,
                playerSideControls.blackSetup.personality
            ),
            times = GameTimes(white = playerSideControls.whiteSetup.gameTime, black = playerSideControls.blackSetup.gameTime),
            blindfold = blindfoldCheckbox.isChecked
        )
    }

    private fun flipBoard() {
        playerSideControls.swapSides()
    }

    private fun defaultSettings(): GameSettings {
        return GameSettings(
            mode = GameStartMode.DEFAULT,
            variant = GameVariant.STANDARD,
            variantEntries = listOf(PlayerHandle(Position.Companion.startPosition())),
            white = PlayerSettings(
                lastHumanPlayer(this).get()
                    ?: HumanAacPlayer(app, UUID.randomUUID(), TextUtils2.unchanged("Human"), null, null, null, null),
                100,
                null
            ),
            black = PlayerSettings(
                EnginePlayer.Companion.getSelectedPlayer(app)
                    ?: lastHumanPlayer(this).get()
                    ?: HumanAacPlayer(app, UUID.randomUUID(), TextUtils2.unchanged("Human"), null, null, null, null),
                100,
                null
            ),
            times = GameTimes(white = GameTime.Companion.getDefault(), black = GameTime.Companion.getDefault()),
            blindfold = false
        )
    }

    private fun loadInitialSettings(): GameSettings {
        // Starts from the most recent saved settings, or the defaults when that list is empty. An
        // open board state on the active page then replaces the variant and sets the mode to
        // BOARD_STATE.
        var settings = AppAccessorsKt.getRecentGameSettings(this).settings.firstOrNull() ?: defaultSettings()
        mainWindow(this).activePage.boardState?.let { boardState ->
            settings = settings.withVariant(GameStartMode.BOARD_STATE, NewGameSettings.Companion.create(boardState))
        }
        return settings
    }

    private fun adjustTimeForSide(time: GameTime, setup: PlaySetup): GameTime {
        // A time with no named time control is kept as stored. Otherwise the side's currently selected
        // time is used, with the stored time control name put on top of it.
        return if (time.timeControl == null) time else setup.gameTime.let { GameTime(it.minutes, it.seconds, it.increment, time.timeControl) }
    }

    private fun withSideAdjustments(settings: GameSettings): GameSettings {
        return GameSettings(
            mode = settings.mode,
            variant = settings.variant,
            variantEntries = settings.variantEntries,
            white = adjustPlayerSettings(settings.white, playerSideControls.whiteSetup),
            black = adjustPlayerSettings(settings.black, playerSideControls.blackSetup),
            times = GameTimes(
                white = adjustTimeForSide(settings.times.white, playerSideControls.whiteSetup),
                black = adjustTimeForSide(settings.times.black, playerSideControls.blackSetup)
            ),
            blindfold = settings.blindfold
        )
    }

    private fun adjustPlayerSettings(settings: PlayerSettings, setup: PlaySetup): PlayerSettings {
        val selectedPlayer = settings.player.engine
        // Strength from the stored settings is kept for humans (no engine) and for engines with
        // fixed strength. Any other engine takes the strength now shown in the side's controls.
        return if (selectedPlayer == null || !settings.player.isPrimary) settings else settings.copy(settings.player, setup.strength, settings.personality)
    }

    private fun applyPlayerSettings(setup: PlaySetup, settings: PlayerSettings) {
        setup.player = settings.player
        setup.strength = settings.strength
        setup.personality = settings.personality
    }

    private fun updateSettings(settings: GameSettings) {
        currentSettings = settings
        refreshBoardControls()
    }

    private fun showRecentGames() {
        RecentGamesDialog(app).apply {
            setOnClosed {
                // selectedSettings is null when the dialog closes without a choice, and then
                // nothing changes.
                selectedSettings?.let { updateSettings(withSideAdjustments(it)) }
            }
        }.show()
    }

    private fun updateBlindfoldEnabled() {
        // Blindfold can be toggled only when at least one side is human.
        blindfoldCheckbox.setEnabled(playerSideControls.whiteSetup.player.isHuman || playerSideControls.blackSetup.player.isHuman)
    }

    private fun refreshBoardControls() {
        // Options are cleared and rebuilt so that a CUSTOM option from earlier settings does not
        // remain in the list.
        variantPicker.clearOptions()
        variantPicker.addOption(Position.Companion.startPosition(), TextUtils2.unchanged("standard"))
        variantPicker.addOption(chess960Position, TextUtils2.unchanged("Chess960"))
        if (currentSettings.variant == GameVariant.CUSTOM) {
            variantPicker.addSeparator()
            variantPicker.addOption(currentSettings.position, currentSettings.mode.label)
        }
        // Selection happens after the options are added, so the chosen position is already one of
        // them.
        variantPicker.select(
            when (currentSettings.variant) {
                GameVariant.STANDARD -> Position.Companion.startPosition()
                GameVariant.CHESS960 -> chess960Position
                GameVariant.CUSTOM -> currentSettings.position
            }
        )
        applyPlayerSettings(playerSideControls.whiteSetup, currentSettings.white)
        applyPlayerSettings(playerSideControls.blackSetup, currentSettings.black)
        playerSideControls.whiteSetup.gameTime = currentSettings.times.white
        playerSideControls.blackSetup.gameTime = currentSettings.times.black
        blindfoldCheckbox.isChecked = currentSettings.blindfold
    }

    override fun dispatchConfirm() {
        // The settings built here are tagged RECENT.
        val gameSettings = buildCurrentSettings(GameStartMode.RECENT)
        val gameCreator = PlayDialogGameCreator(
            app = app,
            gameSettings = gameSettings,
            setGameSettingsAsActiveSettings = playerSideControls.whiteSetup.player.engine != null &&
                playerSideControls.blackSetup.player.engine != null
        )
        app.launch {
            // Checks run in this order: creatability, then handlers. A failure returns before
            // super.dispatchConfirm, so the base confirm never runs.
            if (!gameCreator.canCreateGame()) {
                return@launch
            }
            // Any registered handler may veto starting the game.
            if (!confirmHandlers.all { it.awaitConfirmation(gameCreator) }) {
                return@launch
            }
            // Runs only after every check passed; the game is created after it.
            super.dispatchConfirm()
            gameCreator.createGame()
        }
    }
}
