/*
 * Builds the game-information subpage for one game: a clock/player panel, fullscreen-clock and OTP
 * buttons, an optional extra-info line, and a score header with head-to-head statistics. The
 * constructor builds the views and fills them from the game. It then starts a clock timer,
 * registers for game and session events, and watches PGN files so statistics reload when those
 * files change. Event handlers rebind the game snapshot and, depending on the event, re-run the
 * player actions, statistics loading, clock value or button visibility. Statistics load in
 * coroutines on the attached scope. detachFromParent stops the watchers and the timer and closes
 * the panel.
 */
package com.dorsatec.acidapechess

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.ui.widget.ComponentFactory
import app.ui.widget.LabeledItem
import app.shell.ShellFactory
import com.pelnoria.apeapp.android.ui.ComponentViewKt.getView
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt.createScopeScheduler
import com.dorsatec.acidapechess.AppUtils.setVertical
import com.dorsatec.acidapechess.LayoutParamsKt.addCenterHorizontal
import com.dorsatec.acidapechess.LayoutParamsKt.newLinearParams
import com.dorsatec.acidapechess.LayoutParamsKt.withTopMargin
import com.dorsatec.acidapechess.ResourceDimensions.getBorderColor
import com.dorsatec.acidapechess.ResourceDimensions.getXLargePadding
import com.dorsatec.acidapechess.ViewHelper.applyPadding
import com.dorsatec.acidapechess.ViewHelper.makeGone
import com.dorsatec.acidapechess.TextViewExtKt.applyDefaultTextColor
import com.dorsatec.acidapechess.TextViewExtKt.ellipsizeEnd
import com.dorsatec.acidapechess.ViewHelper.withBackgroundColor
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.io.AppPathObserver
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.pelnoria.apeapp.core.u1.TimerFactory
import com.pelnoria.apeapp.core.TextUtils2.unchanged
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getKeyHelper
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getApp
import com.dorsatec.acidapechess.core.AppAccessorsKt.getAppState
import com.dorsatec.acidapechess.core.AppAccessorsKt.getChessAccount
import com.dorsatec.acidapechess.core.AppAccessorsKt.getHumanPlayerManager
import com.dorsatec.acidapechess.core.AppAccessorsKt.getSessionState
import com.dorsatec.acidapechess.core.AppAccessorsKt.getStringById
import com.dorsatec.acidapechess.icons.ActionIcons
import com.dorsatec.acidapechess.pgn.GameSourceFactory
import com.dorsatec.acidapechess.physicalboard.support.events.BoardStateChangedEvent
import com.dorsatec.acidapechess.playersearch.UserActionMenu
import com.dorsatec.acidapechess.ui.game.GameSearchMenu
import java.io.File

class GameInfoSubpage(context: Context, private val game: Game, private val loadStatistics: Boolean) : SubpageBase(context), Disposable2 {

    /**
     * Coroutine scope attached to this subpage; every statistics load runs in it.
     */
    private val scope = attach(ShellFactory.create(this))

    /**
     * Periodic timer that pushes the elapsed time into the clock panel; it is started in init only
     * for unfinished games and stopped on flag or detach.
     */
    private val clockUpdater = TimerFactory.create(this) {
        updateClock(it)
    }

    private val statisticsPanel: GameClockView
    private val fullscreenButton: LabeledItem
    private val otpButton: LabeledItem
    private val extraInfoView: TextView
    private val localStatisticsPanel: ScoreHeaderView

    /**
     * Fixed at construction by getLocalDuelPgnFile; null unless both sides are local humans or
     * both are engines.
     */
    private val localDuelPgnFile: File?

    private val generalPgnWatcher: AppPathObserver?
    private val localDuelWatcher: AppPathObserver?

    var onFullscreenClicked: (() -> Unit)? = null
    /**
     * Called by the fullscreen and OTP buttons; while null, a tap on the button does nothing.
     */
    var onOtpClicked: (() -> Unit)? = null

    init {
        val scroll = withBackgroundColor(applyPadding(ScrollView(context)), getBorderColor(context))
        val linear = setVertical(LinearLayout(context))

        // The panel and buttons are assigned before the update calls below, because those calls
        // read them.
        statisticsPanel = GameClockView(getApp())
        statisticsPanel.keyHelper = getKeyHelper(statisticsPanel)
        linear.addView(getView(statisticsPanel))

        val c = ComponentFactory.createLinearContainer(this)

        c.useVerticalStyle()
        c.keyHelper = getKeyHelper(c)

        val fullscreenItem = ComponentFactory.createLabeledItem(c)
        fullscreenItem.setImage(ActionIcons.INSTANCE.fullscreenIcon())
        fullscreenItem.setText(unchanged("FULLSCREEN CLOCK"))
        fullscreenItem.setOnClick {
            onFullscreenClicked?.invoke()
        }
        fullscreenButton = c.add(fullscreenItem)

        val otpItem = ComponentFactory.createLabeledItem(c)
        otpItem.setImage(ActionIcons.INSTANCE.otpIcon())
        otpItem.setText(unchanged("OTP MODE"))
        otpItem.setOnClick {
            onOtpClicked?.invoke()
        }
        otpButton = c.add(otpItem)

        linear.addView(getView(c), addCenterHorizontal(newLinearParams()))

        extraInfoView = makeGone(ellipsizeEnd(applyDefaultTextColor(TextView(context))))
        linear.addView(extraInfoView, addCenterHorizontal(newLinearParams()))

        localStatisticsPanel = ScoreHeaderView(getApp())
        localStatisticsPanel.keyHelper = getKeyHelper(localStatisticsPanel)
        localStatisticsPanel.setVisible(false)
        linear.addView(getView(localStatisticsPanel))

        // Both visibility updates end in updateLayoutParams, so the score header's top margin
        // already matches the buttons shown.
        updateClockVisibility()
        updateOtpVisibility()
        // The elapsed time is read once, so the panel and the timer start from the same value;
        // null is sent to the panel as null and to the timer as 0.
        val currentTime = game.getElapsedTime()
        updateStatisticsData()
        updateClock(currentTime)

        // This must stay before refreshRemoteStatistics: the duel loader reads localDuelPgnFile,
        // and an unassigned val read from here would be null, silently skipping the duel
        // statistics.
        localDuelPgnFile = getLocalDuelPgnFile()
        refreshRemoteStatistics()

        refreshActions()

        if (!game.isFinished) {
            clockUpdater.start(currentTime ?: 0)
        }
        // Registration makes the @Subscribe handlers below receive game events and session events.
        game.eventBus.register2(this)
        getSessionState(this).events.subscribe(this)

        scroll.addView(linear)

        // The games file is watched only when a human plays exactly one side; any change to it
        // reloads the statistics.
        generalPgnWatcher = if (game.humanColor() == PlayerSide.WHITE || game.humanColor() == PlayerSide.BLACK) {
            val watcher = AppPathObserver(
                createScopeScheduler(this@GameInfoSubpage),
                "GameInfoSubpage",
                getAppState(this).myGamesFile.absolutePath,
                AppPathObserver.Priority.NORMAL,
                true,
            ) {
                refreshRemoteStatistics()
            }
            watcher.start()
            watcher
        } else {
            null
        }

        // A second watcher on the duel PGN file, present only when that file exists for this game.
        localDuelWatcher = localDuelPgnFile?.let {
            val watcher = AppPathObserver(createScopeScheduler(this@GameInfoSubpage), "GameInfoSubpage", it.absolutePath, AppPathObserver.Priority.NORMAL, true) {
                refreshRemoteStatistics()
            }
            watcher.start()
            watcher
        }

        setView(scroll)
    }

    /**
     * Clears all four handlers first so none from an earlier pairing or game kind survives. When
     * the game has neither a player range nor a clock range, handlers come from the best chess
     * account; otherwise they open profiles for the ranges and game searches for the snapshot
     * slots.
     */
    private fun refreshActions() {
        statisticsPanel.setFirstPlayerAction(null)
        statisticsPanel.setFirstPlayerFilter(null)
        statisticsPanel.setSecondPlayerAction(null)
        statisticsPanel.setSecondPlayerFilter(null)

        val range = game.getPlayerRange()
        val range2 = game.getClockRange()

        if (range == null && range2 == null) {
            val account = getBestChessAccount()
            if (account != null) {
                // Name taps open user info only on an enabled server, and per side only if that
                // player type is rated or the account settings are open.
                if (account.settings.server.isEnabled) {
                    if (game.whitePlayerType.isRated() || account.getSettings().isOpen()) {
                        statisticsPanel.setFirstPlayerAction { view ->
                            UserInfoView.openUserInfo(
                                account,
                                game.whiteNameOrDefault
                            )
                        }
                    }
                    if (game.blackPlayerType.isRated() || account.getSettings().isOpen()) {
                        statisticsPanel.setSecondPlayerAction { view ->
                            UserInfoView.openUserInfo(
                                account,
                                game.blackNameOrDefault
                            )
                        }
                    }
                }
                // The long action menu is offered only for a side the human does not play; a game
                // where the human plays WHITE gets a menu only for Black.
                if (game.humanColor() != PlayerSide.WHITE) {
                    statisticsPanel.setFirstPlayerFilter { view ->
                        UserActionMenu(
                            account,
                            game.whiteNameOrDefault,
                            game.whitePlayerType
                        ).show()
                        true
                    }
                }
                if (game.humanColor() != PlayerSide.BLACK) {
                    statisticsPanel.setSecondPlayerFilter { view ->
                        UserActionMenu(
                            account,
                            game.blackNameOrDefault,
                            game.blackPlayerType
                        ).show()
                        true
                    }
                }
            }
        } else {
            if (range != null) {
                statisticsPanel.setFirstPlayerAction { view ->
                    getCoreState(this).showPlayerProfile(range)
                }
            }
            if (range2 != null) {
                statisticsPanel.setSecondPlayerAction { view ->
                    getCoreState(this).showPlayerProfile(range2)
                }
            }
            // The snapshot is taken now, so the search menus use the slots as of this call; events
            // that change players re-run this method to refresh them.
            val snapshot = game.toSnapshotModel()
            statisticsPanel.setFirstPlayerFilter { view ->
                GameSearchMenu(
                    getApp(),
                    snapshot.whiteSlot
                ).show()
                true
            }
            statisticsPanel.setSecondPlayerFilter { view ->
                GameSearchMenu(
                    getApp(),
                    snapshot.blackSlot
                ).show()
                true
            }
        }
    }

    /**
     * A ChessGame supplies its own controller. Other games map their kind to a server of the chess
     * account and look up an account for it. An unrecognised kind returns null from the whole
     * function, which leaves refreshActions without account handlers.
     */
    private fun getBestChessAccount(): ChessAccount? {
        return when (game) {
            is ChessGame -> game.getController()
            else -> {
                val type = when (game.kind) {
                    Game.kindFlagValue -> getChessAccount(this).iccServer
                    Game.kindDrawValue -> getChessAccount(this).ficsServer
                    Game.kindDisconnectValue -> getChessAccount(this).lichessServer
                    else -> return null
                }
                getChessAccount(this).findAccountForServer(type, false)
            }
        }
    }

    // Local statistics take precedence; the server duel statistics are only the fallback.
    private fun refreshRemoteStatistics() {
        // Each loader returns true as soon as it has launched its coroutine, not when data has
        // arrived. A launched loader stops the chain even if its result is empty. With
        // loadStatistics false, nothing loads and the header stays hidden.
        if (loadStatistics && !updateLocalPersonalStatistics() && !updateLocalDuelStatistics()) {
            updateAacdDuelStatistics()
        }
    }

    /**
     * Returns false when the game has no player data, letting the header keep its prior state.
     */
    private fun updateAacdDuelStatistics(): Boolean {
        if (!game.hasPlayerData()) {
            return false
        }
        scope.launch {
            val score = game.getDuelStatisticsWithNames()
                ?: GameScore(game.whiteNameOrDefault, game.blackNameOrDefault, null, null)
            localStatisticsPanel.setModel(score)
            // The header is visible only when the model yields at least one statistic; an empty
            // count hides it.
            localStatisticsPanel.setVisible(localStatisticsPanel.statCount().size() != 0)
            val range = game.getPlayerRange()
            localStatisticsPanel.setOnHeaderClick(
                if (range != null) {
                    { view -> getCoreState(this@GameInfoSubpage).showDuelStatistics(range, game.getDuelType()) }
                } else {
                    null
                }
            )
        }
        return true
    }

    /**
     * The header sits flush below the buttons when either is shown. With both hidden it gets an
     * extra-large top margin to keep it apart from the clock panel.
     */
    private fun updateLayoutParams() {
        val margin: Int
        if (fullscreenButton.isShown() || otpButton.isShown()) {
            margin = 0
        } else {
            margin = getXLargePadding(context)
        }

        (getView(localStatisticsPanel)).setLayoutParams(
            withTopMargin(addCenterHorizontal(newLinearParams()), margin)
        )
    }

    /**
     * A hidden-clock setting sends 0 instead of the real time, and null passes through as null.
     * For example, 65000 ms with the clock hidden becomes 0.
     */
    private fun updateClock(elapsedTime: Long?) {
        statisticsPanel.setElapsedMillis(if (elapsedTime != null) {
            if (getApp(this).clockSettings().isHidden()) 0L else elapsedTime
        } else {
            null
        })
    }

    private fun updateClockVisibility() {
        // The fullscreen clock is offered only when no human plays, or the session is local-only,
        // and only while the clock is paused and the game unfinished.
        fullscreenButton.setVisible((game.humanColor() == PlayerSide.NONE || getSessionState(this).isLocalOnly()) && game.isClockPaused() && !game.isFinished)

        updateLayoutParams()
    }

    private fun updateStatisticsData() {
        statisticsPanel.bindModel(game.toSnapshotModel())
    }

    /**
     * The names are captured before launch so the model and the header's click handler use the
     * same pair. The file is read through GameSourceFactory inside the coroutine.
     */
    private fun updateLocalDuelStatistics(): Boolean {
        localDuelPgnFile ?: return false
        scope.launch {
            val whiteName = game.whiteNameOrDefault
            val blackName = game.blackNameOrDefault
            val source = GameSourceFactory.fromFile(getApp(), localDuelPgnFile, whiteName, blackName)
            localStatisticsPanel.setModel(GameScore(whiteName, blackName, source.player1AsWhite, source.player2AsWhite))
            localStatisticsPanel.setVisible(localStatisticsPanel.statCount().size() != 0)
            localStatisticsPanel.setOnHeaderClick {
                getCoreState(this@GameInfoSubpage).showPgnStatistics(
                    localDuelPgnFile,
                    whiteName,
                    blackName
                )
            }
        }
        return true
    }

    private fun updateLocalPersonalStatistics(): Boolean {
        // A game without a player name for the turn skips to the duel loaders. Otherwise the
        // current human player, or "Myself" when none, is scored against that name.
        val turnName = game.getPlayerNameForTurn() ?: return false
        scope.launch {
            val statistics = GameSourceFactory.fromText(getApp(), turnName)
            val player = getHumanPlayerManager(this@GameInfoSubpage).currentPlayer()
            val myName = player?.name ?: unchanged("Myself")
            localStatisticsPanel.setModel(GameScore(myName, turnName, statistics.player1AsWhite, statistics.player2AsWhite))
            localStatisticsPanel.setVisible(localStatisticsPanel.statCount().size() != 0)
            localStatisticsPanel.setOnHeaderClick {
                getCoreState(this@GameInfoSubpage).showPgnStatsFor(turnName)
            }
        }
        return true
    }

    // Games between two local humans and between two engines are kept in their own PGN files.
    private fun getLocalDuelPgnFile(): File? {
        return if (game.humanColor() == PlayerSide.BOTH) {
            getAppState(this).humanDuelsFile
        } else if (game.whitePlayerType == PlayerKind.ENGINE && game.blackPlayerType == PlayerKind.ENGINE) {
            getAppState(this).engineDuelsFile
        } else {
            null
        }
    }

    private fun updateOtpVisibility() {
        // OTP mode is offered only when the human plays neither side or both sides, and never for
        // a finished game.
        otpButton.setVisible((game.humanColor() == PlayerSide.NONE || game.humanColor() == PlayerSide.BOTH) && !game.isFinished)

        updateLayoutParams()
    }

    override fun getGenericName(): String {
        return unchanged("Game information")
    }

    override fun getTitle(): String {
        return getStringById(R.string.game)
    }

    /**
     * The extra-info line starts gone and is shown at 80% of the text size once any text is set.
     */
    fun setExtraInfo(text: CharSequence) {
        extraInfoView.setText(StyledText(text).setRelativeSize(0.8f))
        ViewHelper.setVisible(extraInfoView, true)
    }

    override fun getSubpageButtonContentDescription(): String {
        return unchanged("Game information subpage")
    }

    override fun getCompactTitle(): String {
        return getTitle()
    }

    override fun getIcon(): Int {
        return 2131165463
    }

    override fun getPageId(): String {
        return "gameInfo"
    }

    /**
     * Watchers and the timer are stopped and the panel closed before the base class detaches, so
     * no callback reaches the detached views.
     */
    override fun detachFromParent() {
        generalPgnWatcher?.stop()
        localDuelWatcher?.stop()
        clockUpdater.stop()
        statisticsPanel.close()
        super.detachFromParent()
    }

    /**
     * A clock event rebinds the snapshot and reloads the statistics, but does not change the clock
     * value.
     */
    @Subscribe
    fun onEvent(event: Game.ClockEvent) {
        updateStatisticsData()
        refreshRemoteStatistics()
    }

    @Subscribe
    fun onEvent(event: Game.TimeChangedEvent) {
        updateStatisticsData()
        updateClock(game.getElapsedTime())
    }

    /**
     * Once a flag finishes the game, the timer stops and both buttons are hidden through their
     * visibility checks.
     */
    @Subscribe
    fun onEvent(event: Game.FlagEvent) {
        if (game.isFinished) {
            clockUpdater.stop()
        }
        updateStatisticsData()
        updateClock(game.getElapsedTime())
        updateClockVisibility()
        updateOtpVisibility()
    }

    /**
     * Player and type changes alter the names, account choice and rated checks, so actions and
     * statistics are rebuilt along with the snapshot.
     */
    @Subscribe
    fun onEvent(event: Game.WhitePlayerChangedEvent) {
        updateStatisticsData()
        refreshActions()
        refreshRemoteStatistics()
    }

    @Subscribe
    fun onEvent(event: Game.BlackTypeChangedEvent) {
        updateStatisticsData()
        refreshActions()
        refreshRemoteStatistics()
    }

    @Subscribe
    fun onEvent(event: Game.WhiteTypeChangedEvent) {
        updateStatisticsData()
        refreshActions()
        refreshRemoteStatistics()
    }

    /**
     * Move-list and game-kind changes rebuild the actions without reloading statistics; the kind
     * selects the account's server in getBestChessAccount.
     */
    @Subscribe
    fun onEvent(event: Game.MoveListEvent) {
        updateStatisticsData()
        refreshActions()
    }

    @Subscribe
    fun onEvent(event: Game.GameKindChangedEvent) {
        updateStatisticsData()
        refreshActions()
    }

    /**
     * Changes to tag-style metadata only need the snapshot rebound.
     */
    @Subscribe
    fun onEvent(event: Game.EventTagChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.SiteChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.DateChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.RoundChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.ResultChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.OpeningChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.BlackPlayerChangedEvent) {
        updateStatisticsData()
        refreshActions()
        refreshRemoteStatistics()
    }

    @Subscribe
    fun onEvent(event: Game.AnnotationChangedEvent) {
        updateStatisticsData()
    }

    @Subscribe
    fun onEvent(event: Game.TitleChangedEvent) {
        updateStatisticsData()
    }

    /**
     * Name changes reload statistics, which are keyed by player names, but keep the existing
     * actions.
     */
    @Subscribe
    fun onEvent(event: Game.NamesChangedEvent) {
        updateStatisticsData()
        refreshRemoteStatistics()
    }

    /**
     * A board state change can change whether the clock is paused, so only the fullscreen button's
     * visibility is rechecked.
     */
    @Subscribe
    fun onEvent(event: BoardStateChangedEvent) {
        updateClockVisibility()
    }
}
