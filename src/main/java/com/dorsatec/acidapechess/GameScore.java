/*
 * Holds the two players' names and their optional rating changes for one game, and derives a score
 * line and a point total from them. Display names are the last names parsed from the full names at
 * construction. A null rating change counts as zero in every sum.
 */
package com.dorsatec.acidapechess;

import app.protocol.model.RatingChange;
import app.protocol.model.RatingChangeKt;

public final class GameScore {
    private final String blackDisplayName;
    private final RatingChange blackRating;
    private final String whiteDisplayName;
    private final RatingChange whiteRating;
    private final String whiteName;
    private final String blackName;

    public GameScore(String whiteName, String blackName, RatingChange ratingChange, RatingChange ratingChange2) {
        this.whiteName = whiteName;
        this.blackName = blackName;
        this.whiteRating = ratingChange;
        this.blackRating = ratingChange2;
        PersonName.Parser companion = PersonName.Companion;
        this.whiteDisplayName = companion.parse(whiteName).getLastName();
        this.blackDisplayName = companion.parse(blackName).getLastName();
    }

    /**
     * Turns a count of half points into text: 4 gives "2", 5 gives "2½", and 1 gives "½" rather
     * than "0½".
     */
    private final String formatHalfPoints(int i2) {
        int i3 = i2 / 2;
        return i2 % 2 == 0 ? String.valueOf(i3) : i2 == 1 ? "½" : i3 + "½";
    }

    /**
     * Both sides share the summed equal counts as half points; the left side adds two half points
     * per white plus and black minus, the right per white minus and black plus. E.g. white plus 1,
     * equal 1 and black null: equal3 is 1, left is 1+2=3 giving "1½", right is 1 giving "½", so
     * the result is "1½-½".
     */
    public final String formatScore() {
        RatingChange ratingChange = this.whiteRating;
        int equal = 0;
        int equal2 = ratingChange == null ? 0 : ratingChange.getEqual();
        RatingChange ratingChange2 = this.blackRating;
        int equal3 = equal2 + (ratingChange2 == null ? 0 : ratingChange2.getEqual());
        RatingChange ratingChange3 = this.whiteRating;
        int plus = ratingChange3 == null ? 0 : ratingChange3.getPlus();
        RatingChange ratingChange4 = this.blackRating;
        int minus = plus + (ratingChange4 == null ? 0 : ratingChange4.getMinus());
        RatingChange ratingChange5 = this.whiteRating;
        int minus2 = ratingChange5 == null ? 0 : ratingChange5.getMinus();
        RatingChange ratingChange6 = this.blackRating;
        if (ratingChange6 != null) {
            equal = ratingChange6.getPlus();
        }
        return formatHalfPoints(equal3 + (minus * 2)) + "-" + formatHalfPoints(equal3 + ((minus2 + equal) * 2));
    }

    /**
     * Sum of total() for each side, with a missing side adding 0.
     */
    public final int getTotalPoints() {
        RatingChange ratingChange = this.whiteRating;
        int i2 = 0;
        int total = ratingChange == null ? 0 : RatingChangeKt.total(ratingChange);
        RatingChange ratingChange2 = this.blackRating;
        if (ratingChange2 != null) {
            i2 = RatingChangeKt.total(ratingChange2);
        }
        return total + i2;
    }

    public final String getWhiteDisplayName() {
        return this.whiteDisplayName;
    }

    public final RatingChange getWhiteRating() {
        return this.whiteRating;
    }

    public final String getBlackDisplayName() {
        return this.blackDisplayName;
    }

    public final RatingChange getBlackRating() {
        return this.blackRating;
    }
}
