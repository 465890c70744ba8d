package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.dorsatec.acidapechess.GameSummary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class LichessApiClient(val app: BaseComponent) : AppScoped, Disposable2 {

	class GameInfo(val user: GameSummary, val profile: GameResult, val challengeId: String, val url: String)

	companion object {
		/**
		 * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
		 */
		private lateinit var ONE_VALUE: String

		private lateinit var PLAYERS_PATH: String

		private lateinit var ACCOUNT_PATH: String

		private lateinit var API_PATH: String
	}

	class OutgoingChallengeInfo(val id: String, val status: ChallengeStatus, val rated: Boolean, val url: String, val destName: String, val finished: Boolean) {


		enum class ChallengeStatus {
			CREATED,
			ACCEPTED,
			DECLINED,
			OTHER
		}
	}

	/**
	 * Every field has a default, so a payload missing any key still decodes. Missing strings
	 * become empty and missing flags false.
	 */
	@Serializable
	class RawUserInfo(
		val id: String = "", val username: String = "",
		val id2: String = "", val disabled: Boolean = false, val realName: String = "",
		val profile: Profile = Profile(),
		val perfs: PerfsCollection = PerfsCollection(), val createdAt: Long = 0, val createdAt2: Long = 0, val playTime: PlayerTime = PlayerTime(),
		val online: Boolean = false, val country: String = "",
		val createdAt3: Int = 0,
		val followingCount: Int = 1104, val count: Count = Count(),
		val disabled2: Boolean = false, val verified: Boolean = false, val disabled3: Boolean = false, val closed: Boolean = false
	)

	/**
	 * JSON keys "bullet", "blitz" and "classical" fill these lists. If a key is missing from the
	 * payload, its list stays empty instead of failing the decode.
	 */
	@Serializable
	private class RawRankings(
		@SerialName("bullet")
		val topPlayers: ArrayList<PlayerInfo> = ArrayList(),
		@SerialName("blitz")
		val bestPlayers: ArrayList<PlayerInfo> = ArrayList(),
		@SerialName("classical")
		val classicalPlayers: ArrayList<PlayerInfo> = ArrayList()
	)

}
