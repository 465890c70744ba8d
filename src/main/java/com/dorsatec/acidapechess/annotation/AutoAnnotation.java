/*
 * Recognises engine evaluation comments of the form "depth/score rest" or "depth/mate# rest" and
 * holds the parsed numbers as an immutable value. Companion.parse matches the whole text against
 * the shared REGEX and turns its groups into an AutoAnnotation, returning null when the text does
 * not fit. equals, hashCode and toString cover all three fields, so two annotations parsed from
 * texts with the same numbers compare equal even if their trailing moves differ.
 */
package com.dorsatec.acidapechess.annotation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class AutoAnnotation {
    public static final Companion Companion = new Companion(null);
    /**
     * Group 2 is the optional depth before the slash. Group 3 is either a signed score with
     * exactly two decimals, such as +13.47 or -8.22, or a mate count ending in #, such as 5# or
     * -3#. An unsigned score like 13.47 does not match, and matchEntire demands that the whole
     * text fit.
     */
    private static final Regex REGEX = new Regex("((\\d+)/)?([+-]\\d+\\.\\d{2}|-?\\d+#)(\\s+.*)?");
    /**
     * Null when the text has no depth prefix; after parse exactly one of score and mate is
     * non-null.
     */
    private final Integer depth;
    private final Double score;
    private final Integer mate;

    public AutoAnnotation(Integer depth, Double score, Integer mate) {
        this.depth = depth;
        this.score = score;
        this.mate = mate;
    }

    public static final Regex getRegex() {
        return REGEX;
    }

    public final Integer getMate() {
        return mate;
    }

    public final Double getScore() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AutoAnnotation)) {
            return false;
        }
        AutoAnnotation other = (AutoAnnotation) o;
        if (!Intrinsics.areEqual(depth, other.depth)) {
            return false;
        }
        if (!Intrinsics.areEqual(score, other.score)) {
            return false;
        }
        if (!Intrinsics.areEqual(mate, other.mate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields by multiplying by 31 at each step, with null counting as 0, so equal
        // annotations by equals get equal hashes.
        Integer depth = this.depth;
        int result = (depth == null ? 0 : depth.hashCode()) * 31;
        Double score = this.score;
        int result1 = (result + (score == null ? 0 : score.hashCode())) * 31;
        Integer mate = this.mate;
        return result1 + (mate != null ? mate.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AutoAnnotation(depth=" + depth + ", score=" + score + ", mate=" + mate + ")";
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Пример автоматической аннотации:
         * Пример: 44/+13.47 Nh4 Ke6
         * Пример: 58/+15.42 31... bxa1=Q 32.Qe7+ c5
         * Пример: 57/-8.22 57.Bc3 Qe8#
         * Пример: 45/+13.18 105...Kb4xb5 106.Rb6-b8 Qc6-Кe6
         */
        public final AutoAnnotation parse(String text) {
            MatchResult match = AutoAnnotation.getRegex().matchEntire(text);
            if (match == null) {
                return null;
            }
            // For "44/+13.47 Nh4 Ke6" group 2 is "44", so depth becomes 44; without a depth prefix
            // the group value is empty and depth stays null. A depth beyond int range makes
            // parseInt throw NumberFormatException.
            CharSequence depthGroup = (CharSequence) match.getGroupValues().get(2);
            String depthText = (String) (depthGroup.length() == 0 ? null : depthGroup);
            Integer depth = depthText != null ? Integer.valueOf(Integer.parseInt(depthText)) : null;
            String value = (String) match.getGroupValues().get(3);
            // A # in group 3 selects the mate branch: "-3#" gives mate -3 and score null, while
            // "+13.47" drops the plus sign and gives score 13.47 and mate null.
            Double score = StringsKt.contains(value, '#', false) ? null : Double.valueOf(Double.parseDouble(StringsKt.removePrefix(value, "+")));
            Integer mate = StringsKt.contains(value, '#', false) ? Integer.valueOf(Integer.parseInt(StringsKt.removeSuffix(value, "#"))) : null;
            return new AutoAnnotation(depth, score, mate);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
