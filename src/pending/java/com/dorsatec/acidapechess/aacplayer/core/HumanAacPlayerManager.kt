/*
 * Keeps human players in memory, keyed by id, along with the id of the current player, and stores
 * both as one serialized State under a single storage key. Construction loads that state. When
 * nothing is stored, it creates a stock player, makes it current and saves. Each mutator changes
 * memory, rewrites the whole state and then posts a ChangeEvent, so listeners only see data that
 * is already saved.
 */
package com.dorsatec.acidapechess.aacplayer.core

import com.pelnoria.apeapp.core.AppLog
import com.pelnoria.apeapp.core.ChangeNotifiers
import com.pelnoria.apeapp.core.LogTags
import com.pelnoria.apeapp.core.Profile
import com.pelnoria.apeapp.core.collections.sortedUsing
import com.pelnoria.apeapp.core.logging.EventLogger
import com.pelnoria.apeapp.core.storage.serialized.loadSerialized
import com.dorsatec.acidapechess.core.GameSettings

import app.chess.main.runtime.ChessApp

import java.text.Collator
import java.util.Locale
import java.util.UUID

import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

class HumanAacPlayerManager
{

	@Serializable
	class State
	{
		var defaultPlayerId: String? = null
		var players: ArrayList<HumanAacPlayer.Dto> = arrayListOf()
	}

	private val players = HashMap<String, HumanAacPlayer>()

	val changeNotifier = ChangeNotifiers.create(this)
	class ChangeEvent

	private var currentPlayerId: String? = null

	init
	{
		loadState()
	}

	fun getCurrentPlayer(): HumanAacPlayer?
	{
		// An id with no matching player, such as one passed to setCurrentPlayer but never added,
		// returns null.
		return currentPlayerId?.let { players[it] }
	}

	fun setCurrentPlayer(player: HumanAacPlayer?)
	{
		currentPlayerId = player?.id
		saveState()
		notifyChange()
	}

	fun addPlayer(player: HumanAacPlayer)
	{
		// A player with an existing id replaces the old entry.
		players[player.id] = player
		saveState()
		notifyChange()
	}

	fun removePlayer(player: HumanAacPlayer)
	{
		players.remove(player.id)
		if (player.id == currentPlayerId)
		{
			// Fall back to the first remaining player in case-insensitive name order
			val collator = Collator.getInstance(Locale.getDefault())
			// For the names "bob" and "Alice", Alice becomes current. If no players remain, the
			// current id becomes null.
			currentPlayerId = getPlayers().sortedUsing { a, b ->
				collator.compare(a.name.toLowerCase(Locale.getDefault()), b.name.toLowerCase(Locale.getDefault()))
			}.firstOrNull()?.id
		}
		saveState()
		notifyChange()
	}

	fun getPlayers() = players.values.toList()

	private fun notifyChange()
	{
		changeNotifier.post(ChangeEvent())
	}

	private fun saveState()
	{
		val state = State()
		state.defaultPlayerId = currentPlayerId
		state.players = ArrayList(players.values.map { it.toDto() })
		ChessApp.instance().storage.saveSerialized("humanAacPlayerManager", state, State::class.serializer())
	}

	private fun loadState()
	{
		val state = ChessApp.instance().storage.loadSerialized("humanAacPlayerManager", State::class.serializer())
		if (state == null)
		{
			EventLogger.log { "${LogTags.tagOf(this)} no state found, adding stock player and saving state" }
			// addStockPlayer only fills memory, so the following saveState is what makes it
			// persistent.
			addStockPlayer()
			saveState()
		}
		else
		{
			for (dto in state.players)
			{
				// If stored ids repeat, the later entry wins.
				HumanAacPlayer(dto).let { players[it.id] = it }
			}
			currentPlayerId = state.defaultPlayerId
		}
	}

	private fun addStockPlayer()
	{
		var name = GameSettings.get().playerName
		// An empty or "Human" setting falls back to "Myself".
		if (name == "" || name == "Human")
		{
			name = "Myself"
			AppLog.log("Myself")
		}
		val id = UUID.randomUUID()
		currentPlayerId = id.toString()
		val stockPlayer = HumanAacPlayer(id, name, null, Profile.current()?.id, null)
		players[id.toString()] = stockPlayer
	}
}
