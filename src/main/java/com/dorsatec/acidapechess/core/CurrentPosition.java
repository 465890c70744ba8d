/*
 * Points at one position inside a game's variation tree through a path of child indices, together
 * with a force-refresh flag and a read-only flag. The constructor checks that the path resolves to
 * a Position node, which lets getPositionNode use requireNodeAt and lets getPosition cast. Changed
 * instances come from copy or the mask-driven default helper. A convenience constructor builds a
 * new PositionModel game from a name and a start position and points it at path {0}.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.Annotation2;
import app.chess.board.Position;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TreeNode;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.PlayerSide;
import com.dorsatec.acidapechess.PositionModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CurrentPosition {
	private final Game game;
	/**
	 * Stored as given, not copied. Changing the array after construction bypasses the check the
	 * constructor made.
	 */
	private final int[] currentPositionPath;
	private final boolean forceRefresh;
	private final boolean readOnly;

	public final Game getGame() {
		return this.game;
	}

	public final int[] getCurrentPositionPath() {
		return this.currentPositionPath;
	}

	public final boolean isForceRefresh() {
		return this.forceRefresh;
	}

	/**
	 * The user plays no side of the game: the board only shows it (the position editor's model, a
	 * game page's review board). The main menu's Take back and Analyze game need it.
	 */
	public final boolean isReadOnly() {
		return this.readOnly;
	}

	/** A board shows the position from Black's side when the user plays Black. */
	public final boolean isFlipped() {
		return this.game.humanColor() == PlayerSide.BLACK;
	}

	public final Position getPosition() {
		// The cast holds because the constructor rejects paths to non-Position nodes.
		return (Position)this.getPositionNode().getValue();
	}

	public final TreeNode<Annotation2> getPositionNode() {
		// Looked up again on each call, not cached, so the result follows the game's tree as it is
		// now.
		return this.game.getVariationRoot().requireNodeAt(this.currentPositionPath);
	}

	/**
	 * Bits 1, 2, 4 and 8 of mask keep game, path, forceRefresh and readOnly from value. The result
	 * still goes through the validating constructor. The last parameter is not read.
	 */
	public static CurrentPosition copyWithDefaults$default(CurrentPosition value, Game game, int[] currentPositionPath, boolean forceRefresh, boolean readOnly, int mask, Object arg) {
		if((mask & 1) != 0) {
			game = value.game;
		}

		if((mask & 2) != 0) {
			currentPositionPath = value.currentPositionPath;
		}

		if((mask & 4) != 0) {
			forceRefresh = value.forceRefresh;
		}

		if((mask & 8) != 0) {
			readOnly = value.readOnly;
		}

		return value.copy(game, currentPositionPath, forceRefresh, readOnly);
	}

	public final CurrentPosition copy(Game game, int[] currentPositionPath, boolean forceRefresh, boolean readOnly) {
		return new CurrentPosition(game, currentPositionPath, forceRefresh, readOnly);
	}

	public CurrentPosition(Game game, int[] currentPositionPath, boolean forceRefresh, boolean readOnly) {
		this.game = game;
		this.currentPositionPath = currentPositionPath;
		this.forceRefresh = forceRefresh;
		this.readOnly = readOnly;
		// Validation runs after the fields are set. A path that misses the tree, or one that lands
		// on a non-Position node, throws IllegalArgumentException.
		TreeNode<Annotation2> node = game.getVariationRoot().getNodeAt(currentPositionPath);
		if(node == null) {
			throw new IllegalArgumentException("invalid currentPositionPath".toString());
		} else if(!(node.getValue() instanceof Position)) {
			throw new IllegalArgumentException("currentPositionPath does not point to a Position node".toString());
		}
	}

	// bits 2, 4 and 8 of mask select the defaults for path, forceRefresh and readOnly
	public CurrentPosition(Game game, int[] currentPositionPath, boolean forceRefresh, boolean readOnly, int mask, DefaultConstructorMarker marker) {
		// Bit 1 has no default, so game is always taken as passed. Example: mask 14 (2+4+8) gives
		// path {0}, forceRefresh false and readOnly false.
		this(game, (mask & 2) != 0 ? new int[]{0} : currentPositionPath, (mask & 4) != 0 ? false : forceRefresh, (mask & 8) != 0 ? false : readOnly);
	}

	public CurrentPosition(BaseComponent appContext, String name, Position position) {
		// newGame runs before the validating constructor, so the start position it sets must
		// already make path {0} a Position node.
		this(newGame(appContext, name, position), null, false, false, 14, null);
	}

	private static Game newGame(BaseComponent appContext, String name, Position position) {
		Game game = new PositionModel(appContext);
		game.setName(name);
		game.setStartPosition(position);
		return game;
	}
}
