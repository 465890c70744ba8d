package com.dorsatec.acidapechess.core;

import app.chess.board.Position;
import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.AccountsPage;
import com.dorsatec.acidapechess.ChessPage;
import com.dorsatec.acidapechess.PageManager;
import com.dorsatec.acidapechess.login.AccountSelectionList;
import com.dorsatec.acidapechess.BaseClosable;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.PuzzleData;
import com.dorsatec.acidapechess.PuzzleSubpage;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;
import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import java.util.List;

/**
 * The app's core state in this edition: the entry points of the premium edition's features. Each
 * one shows the features dialog (whose header names the feature) and does nothing else; the
 * checks for premium options answer false. Puzzles and the chess server accounts are in this
 * edition and open their pages (the accounts also a list).
 * Which entries are premium follows the features dialog's own list (blindfold, engine duels,
 * Chess960, themes, PGN files and clipboard, online extras, OTB, the explorer, simuls, the manual).
 */
public final class FeatureStubs {
	private final App app;

	public FeatureStubs(App app) {
		this.app = app;
	}

	private void showFeatures(String feature) {
		FeaturesDialogKt.showFeaturesDialog(this.app, TextUtils2.unchanged(feature), null, null);
	}

	// ---- puzzles ----

	/** Opens the puzzle's page (or brings an open one forward); blindfold is the premium edition's. */
	public final void startPuzzle(PuzzleData puzzle, boolean blindfold) {
		if (blindfold && !requireBlindfold()) {
			return;
		}
		PuzzleSubpage.Companion.showPuzzle(this.app, puzzle, blindfold);
	}

	public final void showPuzzle(PuzzleData puzzle, boolean unpause) {
		PuzzleSubpage.Companion.showPuzzle(this.app, puzzle, unpause);
	}

	// ---- main menu ----

	public final void showExplorer() {
		showFeatures("The opening explorer is in");
	}

	public final void showOtbGames() {
		showFeatures("Over-the-board games are in");
	}

	public final void showOtbPlayers() {
		showFeatures("Over-the-board players are in");
	}

	public final void showOnlineEvents() {
		showFeatures("Online events are in");
	}

	/** A tab per server: the chosen server's account connects, a server without one offers its log-in. */
	public final void connect() {
		showAccountsPage(true);
	}

	/** Brings the open account tabs page of this mode forward, or opens one. */
	private void showAccountsPage(boolean perServer) {
		AacActivity activity = ActivityLookup.findActivity(this.app);
		for (ChessPage page : activity.getPages()) {
			if (page instanceof AccountsPage && ((AccountsPage) page).getPerServer() == perServer) {
				activity.showPage(page, PageManager.PageNavigationSource.USER);
				return;
			}
		}
		activity.addPage(new AccountsPage(activity, perServer));
	}

	/** Every account in a list; a row opens its account menu (connect or disconnect, properties, remove, add). */
	public final void showAccounts() {
		ConfirmDialog dialog = new ConfirmDialog(this.app);
		dialog.setMessage(AppAccessorsKt.getStringById(2131624279));
		dialog.setButtonType(ConfirmDialog.ButtonType.CANCEL);
		dialog.setScrollable(false);
		dialog.add(new AccountSelectionList(this.app));
		dialog.show();
	}

	/** A tab per account, every server's. */
	public final void showAllAccounts() {
		showAccountsPage(false);
	}

	public final void showManual(String url) {
		showFeatures("The manual is in");
	}

	public final void openHelp(String path) {
		showFeatures("The manual is in");
	}

	public final void showRelayHelp() {
		showFeatures("Relayed games are in");
	}

	public final void importGame(String text) {
		showFeatures("Importing games is in");
	}

	public final void storeBoard(GamePage page) {
		showFeatures("Storing boards is in");
	}

	public final void removeBoard(GamePage page) {
		showFeatures("Storing boards is in");
	}

	/** Boards are stored only by the premium edition. */
	public final boolean isSaveable(GamePage page) {
		return false;
	}

	public final boolean isRemovable(GamePage page) {
		return false;
	}

	/** A new board page is not followed by the premium edition's board store. */
	public final void subscribe(GamePage page) {
	}

	// ---- players and statistics ----

	public final void showPlayerProfile(Object player) {
		showFeatures("Player profiles are in");
	}

	public final void showGamesAgainst(String nick) {
		showFeatures("Game statistics are in");
	}

	public final void showDuelStatistics(Object players, Object duelType) {
		showFeatures("Game statistics are in");
	}

	public final void showPgnStatistics(java.io.File pgnFile, String whiteName, String blackName) {
		showFeatures("Game statistics are in");
	}

	public final void showPgnStatsFor(String name) {
		showFeatures("Game statistics are in");
	}

	// ---- options the premium edition adds ----

	/** Chess960 games on the servers: false after showing the features dialog. */
	public final boolean requireChess960() {
		showFeatures("Chess960 games are in");
		return false;
	}

	/** Simultaneous games against engines. */
	public final boolean requireSimul() {
		showFeatures("Simultaneous games are in");
		return false;
	}

	/** Reached only after requireSimul allowed it, which it never does here. */
	public final BaseClosable createSimulGame(EngineConfig engine, int strength, EnginePersonality personality, int boardCount, boolean chess960, boolean blindfold) {
		showFeatures("Simultaneous games are in");
		return null;
	}

	/** Games between two engines. */
	public final boolean requireEngineDuel() {
		showFeatures("Engine duels are in");
		return false;
	}

	/** Reached only after requireEngineDuel allowed it, which it never does here. */
	public final Game newEngineDuelGame(EngineConfig whiteEngine, int whiteSkill, EnginePersonality whitePersonality, EngineConfig blackEngine, int blackSkill, EnginePersonality blackPersonality, List<? extends Position> positions, TimeControl2 whiteTime, TimeControl2 blackTime) {
		showFeatures("Engine duels are in");
		return null;
	}

	public final boolean requireBlindfold() {
		showFeatures("Blindfold games are in");
		return false;
	}

	/** Positions the free edition cannot play from (such as restricted set-ups). */
	public final boolean allowRestricted() {
		showFeatures("Playing from any position is in");
		return false;
	}

	public final void requestSpeechSetup() {
		showFeatures("Move speech recognition is in");
	}

	/** The personality option of the key among the app's options (default, none, the list); null for an unknown key. */
	public final PersonalityOption personalityForKey(String personalityKey) {
		var options = AppAccessorsKt.getAnalysisManager(this.app);
		if (options.getDefaultOption().getKey().equals(personalityKey)) {
			return options.getDefaultOption();
		}
		if (options.getNoneOption().getKey().equals(personalityKey)) {
			return options.getNoneOption();
		}
		for (PersonalityOption option : options.getOptions().getValue()) {
			if (option.getKey().equals(personalityKey)) {
				return option;
			}
		}
		return null;
	}

	/** The board and piece themes are the premium edition's. */
	public final void refreshTheme() {
		showFeatures("Board and piece themes are in");
	}

	/** The premium edition's style additions: none. */
	public final void apply(Object styled, Object widget) {
	}

	/** Nothing outlives the core state in this edition, so nothing is disposed with it. */
	public final void addDisposable(Disposable2 disposable) {
	}
}
