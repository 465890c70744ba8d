package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.serialization.Serializable

class LichessApiClient: AppScoped, Disposable2 {

	class GameInfo (
		val user: ChessAccount.GameSummary,
		val profile: GameResult,
		val challengeId: String,
		val url: String)

	class OutgoingChallengeInfo(
		val id: String,
		val status: ChallengeStatus,
		val rated: Boolean,
		val url: String,
		val destName: String,
		val finished: Boolean) {

		enum class ChallengeStatus {
			CREATED,
			ACCEPTED,
			DECLINED,
			OTHER
		}
	}

	/**
	 * Every field has a default, so a reply missing error or hook still decodes, with empty
	 * strings in its place.
	 */
	@Serializable private class SeekResponse (
		val error: String = "",
		val hook: Hook = Hook()) {

		@Serializable class Hook(
			val id: String = "")
	}

	/**
	 * Missing sections decode to empty defaults, but url is nullable, so an absent url stays null.
	 */
	@Serializable private class RawGameInfo (
		val game: Game = Game(),
		val opponent: Opponent = Opponent(),
		val clock: Clock = Clock(),
		val player: Player = Player(),
		val url: Url? = null,
		val steps: ArrayList<Step> = ArrayList(),
		val chats: ArrayList<Chat> = ArrayList())

}
