package com.dorsatec.acidapechess

import app.chess.board.GameResult
import app.ui.widget.AppScoped
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.dorsatec.acidapechess.GameSummary
import java.util.ArrayList
import kotlinx.serialization.Serializable

class LichessApiClient : AppScoped, Disposable2 {

  class OutgoingChallengeInfo (
    val id: String,
    val status: ChallengeStatus,
    val rated: Boolean,
    val url: String,
    val destName: String,
    val finished: Boolean) {

    enum class ChallengeStatus {
      CREATED, ACCEPTED, DECLINED, OTHER
    }
  }

  class GameInfo(
    val user: GameSummary, val profile: GameResult, val challengeId: String, val url: String)

  /**
   * Private to LichessApiClient, so no code outside this class can create or read these parsed
   * records.
   */
  @Serializable
  private class RawGameInfo(
    private var game: Game,
    private var opponent: Opponent,
    private var url: Url,
    private var steps: ArrayList<Step>
  ) {
    // Fields missing from the JSON keep their defaults.
    @Serializable
    class Clock {
      private var running: Boolean = false
      /**
       * Setters are private, so outside code can only read the clock; values come from the
       * serializer or these defaults.
       */
      var initial: Int = 0
        private set
      var increment: Int = 0
        private set
      var white: Float = 0f
        private set
      var black: Float = 0f
        private set
      private var emerg: Int = 0
      private var moretime: Int = 0
    }

  }
}
