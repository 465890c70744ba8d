/*
 * Merges a duel's two rating-change records into one tally seen from player 1's side, and returns
 * null when nothing is counted.
 */
package com.dorsatec.acidapechess.core;

import app.protocol.model.DuelStatistics;
import app.protocol.model.RatingChange;
import app.protocol.model.RatingChangeKt;

public final class CombinedBounds {
	// adds both halves of the statistics; plus and minus of the second half are swapped
	public static final RatingChange combineBounds(DuelStatistics stats) {
		RatingChange first = stats.getPlayer1AsWhite();
		int equalFirst = first != null ? first.getEqual() : 0;
		RatingChange second = stats.getPlayer2AsWhite();
		// A missing half counts as zero in each of the three sums.
		int valueEqual = equalFirst + (second != null ? second.getEqual() : 0);

		first = stats.getPlayer1AsWhite();
		int plusFirst = first != null ? first.getPlus() : 0;
		second = stats.getPlayer2AsWhite();
		// Example: player1AsWhite (plus 2, equal 1, minus 0) and player2AsWhite (plus 1, equal 0,
		// minus 3) give plus 5, equal 1 and minus 1.
		int valuePlus = plusFirst + (second != null ? second.getMinus() : 0);

		first = stats.getPlayer1AsWhite();
		int minusFirst = first != null ? first.getMinus() : 0;
		second = stats.getPlayer2AsWhite();
		int minusSecond = second != null ? second.getPlus() : 0;

		RatingChange combined = new RatingChange(valuePlus, valueEqual, minusFirst + minusSecond);
		// Callers get null rather than a record whose total is zero.
		if(RatingChangeKt.total(combined) == 0) {
			return null;
		} else {
			return combined;
		}
	}
}
