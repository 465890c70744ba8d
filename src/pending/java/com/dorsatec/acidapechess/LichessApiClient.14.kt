package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.GameSummary
import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import javax.inject.Inject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class LichessApiClient @Inject constructor(
  private val httpRequestFactory: HttpRequestFactory,
) : AppScoped, Disposable2 {


  companion object {
    private val GAMES_PATH = plus("/games")
  }


  class GameInfo(
    val user: GameSummary,
    val profile: GameResult,
    val challengeId: String,
    val url: String,
  )

  class OutgoingChallengeInfo(
    val id: String,
    val status: ChallengeStatus,
    val rated: Boolean,
    val url: String,
    val destName: String,
    val finished: Boolean,
  ) {
    enum class ChallengeStatus {
      CREATED, ACCEPTED, DECLINED, OTHER,
    }
  }


  /**
   * None of these fields has a default, so a response missing any of them fails to decode.
   */
  @Serializable
  private class RawUserInfo(
    val id: String,
    val username: String,
    val realName: String,
    val playTime: PlayerTime,
    val createdAt3: Int,
    val disabled2: Boolean,
  ) {

    /**
     * Every variant defaults to an empty Perfs, so a response that omits a variant still decodes.
     */
    @Serializable
    class PerfsCollection(
      val chess960: Perfs = Perfs(),
      val blitz: Perfs = Perfs(),
      val kingOfTheHill: Perfs = Perfs(),
      val crazyhouse: Perfs = Perfs(),
      val threeCheck: Perfs = Perfs(),
      val antichess: Perfs = Perfs(),
      val ultraBullet: Perfs = Perfs(),
      val bullet: Perfs = Perfs(),
      val rapid: Perfs = Perfs(),
      val correspondence: Perfs = Perfs(),
      val horde: Perfs = Perfs(),
      val puzzle: Perfs = Perfs(),
      val atomic: Perfs = Perfs(),
      val racingKings: Perfs = Perfs(),
      val classical: Perfs = Perfs(),
    ) {

      /**
       * Missing JSON keys decode to zero counts with provisional set to true, so an absent rating
       * is treated as provisional. The wire keys are "prov" and "prog".
       */
      @Serializable
      class Perfs(
        val games: Int = 0,
        val rating: Int = 0,
        val rd: Int = 0,
        @SerialName("prov")
        val provisional: Boolean = true,
        @SerialName("prog")
        val progress: Int = 0,
      )

    }

  }

  @Serializable
  class PlayerTime(
    /**
     * Total time spent in game.
     */
    val total: Int,
    /**
     * Total time spent in TV.
     */
    val tv: Int,
  ) {
  }

}
