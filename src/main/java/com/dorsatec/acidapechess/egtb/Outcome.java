/*
 * Three game results, each with a text label. Wdl maps each of its verdicts onto one of these for
 * white to move and for black to move.
 */
package com.dorsatec.acidapechess.egtb;

import com.pelnoria.apeapp.core.TextUtils2;

public enum Outcome {
    WHITE_WIN(TextUtils2.unchanged("EGTB white win")),
    BLACK_WIN(TextUtils2.unchanged("EGTB black win")),
    DRAW(TextUtils2.unchanged("EGTB draw"));

    private final String label;

    Outcome(String label) {
        this.label = label;
    }
}
