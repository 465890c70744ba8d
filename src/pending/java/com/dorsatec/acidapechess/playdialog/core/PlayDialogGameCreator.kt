package com.dorsatec.acidapechess.playdialog.core

import app.chess.board.Position
import app.chess.board.TimeControl2
import app.ui.widget.AppScoped
import app.chess.ui.common.launchWithProgress
import app.ui.widget.DialogsKt
import com.pelnoria.apeapp.android.ui.AppContextKt
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.TextUtils2.unchanged
import com.dorsatec.acidapechess.EngineConfig
import com.dorsatec.acidapechess.EngineGame
import com.dorsatec.acidapechess.GamePage
import com.dorsatec.acidapechess.PlayerSide
import com.dorsatec.acidapechess.TwoPlayerGame
import com.dorsatec.acidapechess.appcommon.core
import com.dorsatec.acidapechess.core.AppAccessorsKt

class PlayDialogGameCreator(
	private val context: BaseComponent,
	val settings: GameSettings,
	private val isPending: Boolean
) : AppScoped {
	override fun getAppContext(): BaseComponent = context
	
	/**
	 * Check that the player supports Chess960.
	 * Returns true if supported, false if not (and shows error).
	 */
	private fun checkChess960Support(playerSettings: PlayerSettings): Boolean {
		if (!playerSettings.player.isOnline) {
			DialogsKt.showMessage(
				this,
				unchanged("Cannot Create Engine Game"),
				unchanged("%s does not support Chess960.").format(playerSettings.player.name),
				null
			)
			return false
		}
		return true
	}
	
	/**
	 * Create an engine duel (engine vs engine).
	 */
	private fun createEngineDuel(
		positionGame: List<Position>,
		whiteTime: TimeControl2,
		blackTime: TimeControl2
	) {
		// An engine duel cannot be pending; calling it with isPending set throws
		// IllegalStateException. Only the human duel passes isPending on.
		check(!isPending)
		launchWithProgress(unchanged("Creating Engine Duel"), delayScreen = true) {
			val gamePage = core.newEngineDuelGame(
				whiteEngine = settings.white.player.engine,
				whiteSkill = settings.white.engineStrength,
				whitePers = settings.white.personality,
				blackEngine = settings.black.player.engine,
				blackSkill = settings.black.engineStrength,
				blackPers = settings.black.personality,
				positionGame,
				whiteTime,
				blackTime
			)
			// Engine duels always open with false, so the blindfold setting has no effect here.
			if (gamePage != null) GamePage(AppContextKt.getContext(this@PlayDialogGameCreator), gamePage).show(false)
		}
	}
	
	/**
	 * Create an engine game (human vs engine).
	 */
	private fun createEngineGame(
		positionGame: List<Position>,
		whiteTime: TimeControl2,
		blackTime: TimeControl2
	) {
		// Same rule as the engine duel: a pending creator must never reach here.
		check(!isPending)
		// White's engine wins when both sides have one; if neither does, null is passed on.
		val engineConfig = settings.white.player.engine ?: settings.black.player.engine
		// The human side is judged from white alone, so engine strength and personality are always
		// read from the other side.
		val isYouWhite = settings.white.player.isHuman
		launchWithProgress(unchanged("Creating Engine Game"), delayScreen = true) {
			val gamePage = EngineGame.createOrDisplayError(
				app,
				engineConfig,
				EngineConfig.defaultSetting(),
				if (isYouWhite) settings.black.engineStrength else settings.white.engineStrength,
				if (isYouWhite) settings.black.personality else settings.white.personality,
				true,
				positionGame,
				if (isYouWhite) PlayerSide.WHITE else PlayerSide.BLACK,
				whiteTime,
				blackTime
			)
			// A null page means nothing is shown and names are not applied.
			if (gamePage != null) {
				// Set player names from saved settings
				if (isYouWhite) {
					val p = settings.white.player
					gamePage.setWhiteName(p.name)
					gamePage.setWhiteTitle(p.title)
					gamePage.setWhiteRating(p.rating?.toString())
					gamePage.setWhiteCountry(p.country)
					gamePage.setWhiteFideId(p.fideId)
				} else {
					val p = settings.black.player
					gamePage.setBlackName(p.name)
					gamePage.setBlackTitle(p.title)
					gamePage.setBlackRating(p.rating?.toString())
					gamePage.setBlackCountry(p.country)
					gamePage.setBlackFideId(p.fideId)
				}
				GamePage(
					AppContextKt.getContext(this@PlayDialogGameCreator),
					gamePage
				).show(settings.blindfold)
			}
		}
	}
	
	/**
	 * Create a human duel (human vs human).
	 */
	private fun createHumanDuel(
		positionGame: List<Position>,
		whiteTime: TimeControl2,
		blackTime: TimeControl2
	) {
		val white = settings.white.player
		val black = settings.black.player
		val twoPlayerGame = TwoPlayerGame(
			app,
			positionGame,
			white.name,
			white.title,
			white.country,
			white.rating?.toString(),
			white.fideId,
			whiteTime,
			black.name,
			black.title,
			black.country,
			black.rating?.toString(),
			black.fideId,
			blackTime
		)
		GamePage(
			AppContextKt.getContext(this),
			twoPlayerGame, isPending = isPending
		).show(settings.blindfold)
	}
	
	/**
	 * Check if the current settings can create a game.
	 */
	fun canCreateGame(): Boolean {
		// Chess960 validation: both players must support Chess960
		if (settings.isChess960) {
			// Stops at the first failing player, so at most one error dialog appears.
			if (!checkChess960Support(settings.white)) return false
			if (!checkChess960Support(settings.black)) return false
		}
		
		// Checks run in order and the first refusal returns, so later checks are skipped.
		if (settings.kind == GameMode.ENGINE_DUEL && !core.checkEngineDuelAllowed())
			return false
		
		if (settings.isChess960 && !core.checkChess960Allowed()) {
			return false
		}
		
		// Blindfold mode must be allowed
		if (settings.blindfold && !core.checkBlindfoldAllowed())
			return false
		
		return true
	}
	
	/**
	 * Create and navigate to the game based on current settings.
	 */
	fun createGame() {
		// Settings are stored before any game is built, so they are kept even if creation fails or
		// is refused later.
		AppAccessorsKt.getRecentGameSettings(this).add(settings)
		val whiteTime = settings.times.white.resolveTimeControl(app)
		val blackTime = settings.times.black.resolveTimeControl(app)
		
		// Apply the time controls to the last position
		val positionGame = settings.positions.toMutableList()
		// positions must not be empty, or last() throws. Only the final position gets the
		// clock notation; toMutableList copies, so settings.positions is left unchanged.
		positionGame[positionGame.lastIndex] = positionGame.last().withTimes(
			whiteTime.toNotation(), blackTime.toNotation()
		)
		
		when (settings.kind) {
			GameMode.HUMAN_DUEL -> createHumanDuel(positionGame, whiteTime, blackTime)
			GameMode.ENGINE_GAME -> createEngineGame(positionGame, whiteTime, blackTime)
			GameMode.ENGINE_DUEL -> createEngineDuel(positionGame, whiteTime, blackTime)
		}
	}
}
