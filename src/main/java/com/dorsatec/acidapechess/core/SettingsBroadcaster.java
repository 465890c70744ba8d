/*
 * Answers a settings request intent by broadcasting the app's settings as JSON.
 * broadcastSettingsIfRequested checks the intent's action against SettingsSharing, then
 * serializeSettings builds a Dto. addAppSettings copies the style entries except three excluded
 * names. addPuzzleCollections adds each selected puzzle collection together with its finished
 * puzzles. The Dto is encoded with the default kotlinx.serialization Json and sent from the
 * activity that AppAccessorsKt reaches, limited to receivers holding the sharing permission.
 */
package com.dorsatec.acidapechess.core;

import android.content.Intent;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.PlayerCache;
import com.dorsatec.acidapechess.PuzzleData;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;

public final class SettingsBroadcaster implements AppScoped {
	private final BaseComponent appContext;

	@Override
	public App getApp() {
		// getApp and the scaling methods delegate to AppScoped.DefaultDelegates, which work from
		// this object's appContext.
		return AppScoped.DefaultDelegates.appOf(this);
	}

	@Override
	public BaseComponent getAppContext() {
		return this.appContext;
	}

	@Override
	public int scaleToPixels(int i) {
		return AppScoped.DefaultDelegates.toPixelsInt(this, i);
	}

	@Override
	public int scaleToDp(int i) {
		return AppScoped.DefaultDelegates.toDpInt(this, i);
	}

	public final boolean broadcastSettingsIfRequested(Intent intent) {
		// A null intent, or one with another action, returns false without logging or sending
		// anything.
		String action = intent != null ? intent.getAction() : null;
		SettingsSharing sharing = SettingsSharing.INSTANCE;
		if(!Intrinsics.areEqual(action, sharing.getRequestAction())) {
			return false;
		} else {
			Log2.INSTANCE.warn(BroadcastSettingsMessage.instance);
			String settings = this.serializeSettings();
			Intent broadcast = new Intent(sharing.getSendAction());
			broadcast.putExtra(sharing.getDataKey(), settings);
			// Under Android's sendBroadcast, only receivers holding sharing.getPermission()
			// receive this intent.
			AppAccessorsKt.getAacActivity(this).sendBroadcast(broadcast, sharing.getPermission());
			return true;
		}
	}

	private final String serializeSettings() {
		SettingsSharing.Dto dto = this.buildSettingsDto();
		Json.Default json = Json.Default;
		// The serializer for the Dto type is looked up from the Json instance's serializers module
		// by reflected type and then used to encode the Dto.
		return json.encodeToString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(SettingsSharing.Dto.class)), dto);
	}

	private final boolean shouldShareSetting(String settingName) {
		// These three setting names are left out of what is shared; every other name passes.
		return !Intrinsics.areEqual(settingName, "engineEloDatabase") && !Intrinsics.areEqual(settingName, "versionChecker") && !Intrinsics.areEqual(settingName, "chessEngineMetadata");
	}

	private final void addAppSettings(SettingsSharing.Dto dto) {
		for(Map.Entry<String, Object> entry : this.getApp().getStyle().getAll().entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if(this.shouldShareSetting(key)) {
				// CollectionsKt.plus returns a new list, so the Dto's list is replaced on each
				// shared entry rather than changed in place.
				dto.setAppSettingsEntries(CollectionsKt.plus(dto.getAppSettingsEntries(), this.createAppSettingsEntry(key, value)));
			}
		}

	}

	private final void addPuzzleCollections(SettingsSharing.Dto dto) {
		Iterable<PlayerCache> collections = AppAccessorsKt.getNavigationState(this).getCollections();
		// Selected collections are gathered first. Each then becomes one PuzzleCollectionState
		// carrying its name and its solved puzzles.
		ArrayList<PlayerCache> selected = new ArrayList<>();

		for(PlayerCache collection : collections) {
			if(collection.isSelected()) {
				selected.add(collection);
			}
		}

		for(PlayerCache collection : selected) {
			List<SettingsSharing.Dto.PuzzleCollectionState> states = dto.getPuzzleCollectionStates();
			SettingsSharing.Dto.PuzzleCollectionState state = new SettingsSharing.Dto.PuzzleCollectionState();
			state.setName(collection.getName());
			this.addSolvedPuzzles(state, collection);
			dto.setPuzzleCollectionStates(CollectionsKt.plus(states, state));
		}

	}

	private final SettingsSharing.Dto.AppSettingsEntry createAppSettingsEntry(String key, Object value) {
		SettingsSharing.Dto.AppSettingsEntry entry;
		// Boolean, Integer, Long, Float and String are the accepted types, each stored as a type
		// name plus its text. Example: Integer 5 becomes type "int" and value "5".
		if(value instanceof Boolean) {
			entry = new SettingsSharing.Dto.AppSettingsEntry();
			entry.setName(key);
			entry.setType("boolean");
			entry.setValue(value.toString());
		} else if(value instanceof Integer) {
			entry = new SettingsSharing.Dto.AppSettingsEntry();
			entry.setName(key);
			entry.setType("int");
			entry.setValue(value.toString());
		} else if(value instanceof Long) {
			entry = new SettingsSharing.Dto.AppSettingsEntry();
			entry.setName(key);
			entry.setType("long");
			entry.setValue(value.toString());
		} else if(value instanceof Float) {
			entry = new SettingsSharing.Dto.AppSettingsEntry();
			entry.setName(key);
			entry.setType("float");
			entry.setValue(value.toString());
		} else {
			if(!(value instanceof String)) {
				// Any other value, including null or a Double, throws IllegalArgumentException.
				// Nothing here catches it, so the whole broadcast is aborted.
				throw new IllegalArgumentException("unhandled value type: " + value);
			}

			entry = new SettingsSharing.Dto.AppSettingsEntry();
			entry.setName(key);
			entry.setType("string");
			entry.setValue((String)value);
		}

		return entry;
	}

	private final SettingsSharing.Dto buildSettingsDto() {
		SettingsSharing.Dto dto = new SettingsSharing.Dto();
		// App settings are added before puzzle collections; both steps append to lists the Dto
		// holds.
		this.addAppSettings(dto);
		this.addPuzzleCollections(dto);
		return dto;
	}

	private final void addSolvedPuzzles(SettingsSharing.Dto.PuzzleCollectionState state, PlayerCache collection) {
		// Finished puzzles come from the navigation state for this collection, one
		// SolvedPuzzleState each, appended in iteration order.
		for(PuzzleData puzzleData : AppAccessorsKt.getNavigationState(this).getFinishedPuzzles(collection)) {
			List<SettingsSharing.Dto.SolvedPuzzleState> solved = state.getSolvedPuzzles();
			SettingsSharing.Dto.SolvedPuzzleState solvedState = new SettingsSharing.Dto.SolvedPuzzleState();
			this.fillSolvedPuzzle(solvedState, puzzleData);
			state.setSolvedPuzzles(CollectionsKt.plus(solved, solvedState));
		}

	}

	private final void fillSolvedPuzzle(SettingsSharing.Dto.SolvedPuzzleState state, PuzzleData puzzle) {
		// The puzzle's difficulty is written into the index field, next to its start and end
		// times.
		state.setIndex(puzzle.getDifficulty());
		state.setStartTime(puzzle.getStartTime());
		state.setEndTime(puzzle.getEndTime());
	}

	public SettingsBroadcaster(BaseComponent appContext) {
		this.appContext = appContext;
	}
}
