/*
 * Holds one engine analysis result: whether White was to move, the search depth, a centipawn score
 * or a mate distance, and the best line of moves. The signed getters negate score and mate when
 * Black was to move, so the raw values are relative to the side to move. copy and its mask-driven
 * default helper build changed instances. equals and hashCode cover all five fields.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.Move;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalysisData {
	/**
	 * Companion object with no members of its own.
	 */
	public static final AnalysisData.AnalysisDataCompanion Companion = new AnalysisData.AnalysisDataCompanion(null);
	private final boolean whiteMove;
	private final Integer depth;
	private final Integer score;
	private final Integer mate;
	private final List<Move> bestLine;

	// mate distance from white's point of view
	public final Integer getSignedMate() {
		Integer mate = this.mate;
		if(mate != null) {
			// Example: mate 3 with Black to move gives -3, and with White to move it stays 3.
			int it = mate.intValue();
			if(!this.whiteMove) {
				it *= -1;
			}

			return it;
		}

		return null;
	}

	// score in pawns from white's point of view
	public final Double getSignedScore() {
		Double pawns = this.getScorePawns();
		if(pawns != null) {
			double it = pawns.doubleValue();
			if(!this.whiteMove) {
				// Example: score 150 with Black to move gives 1.5 pawns from getScorePawns, so the
				// result is -1.5.
				it = -1.0D * it;
			}

			return it;
		}

		return null;
	}

	public final boolean isWhiteMove() {
		return this.whiteMove;
	}

	public final Integer getScore() {
		return this.score;
	}

	// score is given in centipawns
	public final Double getScorePawns() {
		Integer score = this.score;
		if(score != null) {
			// Example: 250 becomes 2.5. A null score stays null and is not treated as 0, so
			// callers can tell no score from an even one.
			return (double)score.intValue() / 100.0D;
		} else {
			return null;
		}
	}

	public final Integer getMate() {
		return this.mate;
	}

	/**
	 * Each set bit of mask (1, 2, 4, 8, 16) keeps that field from data in place of the passed
	 * argument, in the order whiteMove, depth, score, mate, bestLine. The last parameter is not
	 * read. Example: mask 30 keeps every field except whiteMove.
	 */
	public static AnalysisData copyWithDefaults$default(AnalysisData data, boolean whiteMove, Integer depth, Integer score, Integer mate, List<Move> bestLine, int mask, Object ignored) {
		if((mask & 1) != 0) {
			whiteMove = data.whiteMove;
		}

		if((mask & 2) != 0) {
			depth = data.depth;
		}

		if((mask & 4) != 0) {
			score = data.score;
		}

		if((mask & 8) != 0) {
			mate = data.mate;
		}

		if((mask & 16) != 0) {
			bestLine = data.bestLine;
		}

		return data.copy(whiteMove, depth, score, mate, bestLine);
	}

	public final AnalysisData copy(boolean whiteMove, Integer depth, Integer score, Integer mate, List<Move> bestLine) {
		return new AnalysisData(whiteMove, depth, score, mate, bestLine);
	}

	@Override
	public String toString() {
		return "AnalysisData(whiteMove=" + this.whiteMove + ", depth=" + this.depth + ", score=" + this.score + ", mate=" + this.mate + ", bestLine=" + this.bestLine + ")";
	}

	@Override
	public int hashCode() {
		// Starts from 1 or 0 for whiteMove, then folds in each field with the 31 multiplier; null
		// depth, score or mate count as 0.
		int result = this.whiteMove ? 1 : 0;
		result = result * 31 + (this.depth == null?0:this.depth.hashCode());
		result = result * 31 + (this.score == null?0:this.score.hashCode());
		result = result * 31 + (this.mate == null?0:this.mate.hashCode());
		// bestLine is hashed without a null check, so hashCode needs a non-null list.
		result = result * 31 + this.bestLine.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object other) {
		// The same instance is equal at once. Otherwise all five fields must match, with null
		// equal only to null.
		if(this != other) {
			if(other instanceof AnalysisData) {
				AnalysisData data = (AnalysisData)other;
				if(this.whiteMove == data.whiteMove && Intrinsics.areEqual(this.depth, data.depth) && Intrinsics.areEqual(this.score, data.score) && Intrinsics.areEqual(this.mate, data.mate) && Intrinsics.areEqual(this.bestLine, data.bestLine)) {
					return true;
				}

				return false;
			}

			return false;
		} else {
			return true;
		}
	}

	public AnalysisData(boolean whiteMove, Integer depth, Integer score, Integer mate, List<Move> bestLine) {
		this.whiteMove = whiteMove;
		this.depth = depth;
		this.score = score;
		this.mate = mate;
		this.bestLine = bestLine;
	}

	public static final class AnalysisDataCompanion {
		private AnalysisDataCompanion() {
		}

		public AnalysisDataCompanion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
