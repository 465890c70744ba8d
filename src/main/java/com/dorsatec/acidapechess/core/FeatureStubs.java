package com.dorsatec.acidapechess.core;

import app.chess.board.Annotation2;
import app.chess.board.FenParser;
import app.chess.board.GameOutcome;
import app.chess.board.GameTreeKt;
import app.chess.board.PgnLexer;
import app.chess.board.PgnParseException;
import app.chess.board.PgnParser;
import app.chess.board.Position;
import app.chess.board.Termination;
import app.chess.board.TimeControl2;
import app.ui.widget.App;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.dorsatec.acidapechess.BaseClosable;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.MessageDialog;
import com.dorsatec.acidapechess.PositionModel;
import com.dorsatec.acidapechess.PuzzleData;
import com.dorsatec.acidapechess.PuzzleSubpage;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;
import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's core state in this edition: the entry points of the premium edition's features. Each
 * one shows the features dialog (whose header names the feature) and does nothing else; the
 * checks for premium options answer false. Puzzles are in this edition and open their page, and
 * a game imported as PGN text (pasted, or sent to the app) opens on a game page of its own.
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

	/** Opens the puzzle's page (or brings an open one forward). */
	public final void startPuzzle(PuzzleData puzzle, boolean blindfold) {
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

	public final void connect() {
		showFeatures("Chess server accounts are in");
	}

	public final void showAccounts() {
		showFeatures("Chess server accounts are in");
	}

	public final void showAllAccounts() {
		showFeatures("Chess server accounts are in");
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

	/**
	 * Opens the first game of the PGN text on a new game page: its tags give the players, event,
	 * site, round, start position (FEN) and result ("?" is no value), its moves, comments and
	 * variations the game tree. Text that does not parse shows the parser's message instead.
	 */
	public final void importGame(String text) {
		PositionModel game = new PositionModel(this.app);
		TreeNode<Annotation2> root = new TreeNode<>((Annotation2) null);
		Map<String, String> tags = new HashMap<>();
		try {
			PgnLexer lexer = new PgnLexer("PGN", text);
			// A tag is '[', its name, its value and ']' (a value ends only at '"]').
			while (lexer.peekToken() == PgnLexer.getOpenBracket()) {
				lexer.nextToken();
				int nameToken = lexer.nextToken();
				String name = lexer.getTokenValue();
				if (nameToken != PgnLexer.getSymbol() || lexer.nextToken() != PgnLexer.getTagValue()) {
					throw new PgnParseException(lexer.currentPosition(), "invalid tag");
				}
				tags.put(name, lexer.getTokenValue());
				lexer.nextToken();
			}
			String fen = tag(tags, "FEN");
			Position start = fen == null ? Position.Companion.startPosition() : FenParser.parse$default(FenParser.INSTANCE, fen, false, 2, null);
			if (start == null) {
				throw new PgnParseException(lexer.currentPosition(), "invalid FEN \"" + fen + '"');
			}
			root.addChild(start);
			String result = tag(tags, "Result");
			GameOutcome outcome = result == null ? null : GameOutcome.COMPANION.parseOrNull(result);
			new PgnParser(lexer, root, outcome == null ? GameOutcome.UNFINISHED : outcome, Termination.UNKNOWN).parse();
		} catch (PgnParseException exception) {
			new MessageDialog(WidgetContextKt.getContext(this.app), AppAccessorsKt.getStringById(2131624030), exception.getMessage(), 0, 0, 0, 0, 120, null).show();
			return;
		}
		game.setVariationRoot(root);
		game.setEventName(tag(tags, "Event"));
		game.setSite(tag(tags, "Site"));
		game.setRound(tag(tags, "Round"));
		game.setWhiteName(tag(tags, "White"));
		game.setBlackName(tag(tags, "Black"));
		game.setResult(GameTreeKt.findLastInfo(root));
		GamePage.Companion.open(new CurrentPosition(game, null, false, false, 14, null));
	}

	private static String tag(Map<String, String> tags, String name) {
		String value = tags.get(name);
		return value == null || value.equals("?") ? null : value;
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

	/** Premium engine personalities: none here. */
	public final PersonalityOption personalityForKey(String personalityKey) {
		return null;
	}

	/** Themes of the premium edition: none to refresh. */
	public final void refreshTheme() {
	}

	/** The premium edition's style additions: none. */
	public final void apply(Object styled, Object widget) {
	}

	/** Nothing outlives the core state in this edition, so nothing is disposed with it. */
	public final void addDisposable(Disposable2 disposable) {
	}
}
