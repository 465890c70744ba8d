package com.dorsatec.acidapechess.egtb

import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.WrappedException
import com.pelnoria.apeapp.core.ObjectLabelsKt
import com.pelnoria.apeapp.core.logging.Log2
import app.chess.board.Move
import app.chess.board.Position
import app.chess.board.FenWriter
import app.ui.widget.AppScoped
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.net.URL
import java.net.URLEncoder

/**
 * A query to an endgame table service
 */
class EgtbQuery(
  private val context: BaseComponent,
  private val position: Position
) : AppScoped {

  companion object {

    /**
     * Maximum total number of pieces
     */
    val maxPieces: Int = 7

    /**
     * FEN contains spaces and slashes, so it must be URL-encoded.
     */
    private fun encodeUrl(fen: String): String =
      "${serverUrl}?fen=${URLEncoder.encode(fen, "UTF-8")}"

    /**
     * The system property aac.egtbUrl points the queries elsewhere, e.g. at the loopback stand-in
     * in stubs/egtb.
     */
    val serverUrl: String get() = System.getProperty("aac.egtbUrl", "http://tablebase.lichess.ovh/standard")
  }

  override fun getAppContext(): BaseComponent = context

  /**
   * Call back to execute when a query returns a result
   */
  var onResult: (EgtbResult.() -> Unit)? = null

  /**
   * Call back to execute when a query fails to execute
   */
  var onError: (() -> Unit)? = null

  /**
   * Query result
   */
  var result: EgtbResult? = null
    private set

  /**
   * Endgame tablebase query job
   */
  private var job: Job? = null

  /**
   * Call the endgame tablebase service over HTTP, parse the JSON response and return the appropriated [EgtbResult].
   */
  private fun query(): EgtbResult {
    val url = URL(encodeUrl(FenWriter.toFen(position)))
    Log2.trace { "${ObjectLabelsKt.describeObjectBracketed(this@EgtbQuery)} querying $url" }
    val json = url.readBytes().also {
      Log2.trace { "${ObjectLabelsKt.describeObjectBracketed(this@EgtbQuery)} response:\n${String(it)}" }
    }.let {
      Json {
        // Response fields without a matching DTO property are skipped instead of failing decoding.
        ignoreUnknownKeys = true
      }.decodeFromString<ResultDto>(String(it))
    }
    return json.toResult(position)
  }

  /**
   * Execute an endgame tablebase query
   */
  fun start() {
    job = app.launch {
      val currentResult = try {
        // The blocking HTTP read runs off the launching dispatcher.
        withContext(Dispatchers.Default) {
          query()
        }
      } catch (ignored: CancellationException) { // a cancelled query is not reported as an error
        job = null
        null
      } catch (ignored: Exception) { // any other kind of error (Rest service failure, JSON invalid...) will be logged gracefully
        Log2.debug { "${ObjectLabelsKt.describeObjectBracketed(this@EgtbQuery)} cannot query service: $ignored" }
        job = null
        onError?.invoke()
        null
      }
      // A null result was already handled above as a cancellation or a failure, so only a real
      // result is stored and reported.
      if (currentResult != null) {
        job = null
        result = currentResult
        onResult?.invoke(currentResult)
      }
    }
  }

  /**
   * Cancel an ongoing endgame tablebase query
   */
  fun cancel() {
    job?.cancel()
    job = null
  }

  @Serializable
  private class ResultDto(
    private val category: String? = null,
    private val dtz: Int? = null,
    private val dtm: Int? = null,
    private val moves: List<MoveDto> = ArrayList()
  ) {
    @Serializable
    class MoveDto(val uci: String = "")

    fun toResult(f: Position): EgtbResult {
      /**
       * A missing or unknown category, or a missing dtz, throws, which ends in onError; dtm may
       * stay null.
       */
      val wdl = (category ?: throw WrappedException("category not found", null)).let {
        Wdl.Companion.fromKey(it) ?: throw WrappedException("invalid wdl code $it", null)
      }
      val dtz = dtz ?: throw WrappedException("dtz not found", null)
      /**
       * Only the first listed move becomes the best move; an empty uci counts as missing.
       */
      val bestMove = (moves.firstOrNull() ?: throw WrappedException("no moves", null)).uci.ifEmpty { null }
        ?: throw WrappedException("best move has no uci field", null)
      return EgtbResult(f, Move.factory.parse(bestMove, f), wdl, dtz, dtm)
    }
  }
}
