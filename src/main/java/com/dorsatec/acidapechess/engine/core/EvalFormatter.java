/*
 * Turns engine scores in centipawns and mate counts into display text, either as plain strings or
 * as styled text colored by sign. Each perspective-aware method chooses its view the same way: an
 * explicit override wins, otherwise the relative-eval setting decides. The value is kept when
 * shown from White's side or when White is to move, and negated otherwise. The static *Defaults
 * helpers clear the override when bit 8 of mask is set, then delegate.
 */
package com.dorsatec.acidapechess.engine.core;

import app.ui.widget.App;
import com.dorsatec.acidapechess.SpannableBuilder;
import com.dorsatec.acidapechess.SpannedTextBuilder;
import com.dorsatec.acidapechess.StyledText;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.Locale;

/**
 * Shared helpers for formatting engine evaluations (pawn score, mate, colored).
 */
public final class EvalFormatter {
  public static final EvalFormatter INSTANCE = new EvalFormatter();

  private EvalFormatter() {}

  public String formatScore(
      App app, int score, boolean whiteToMove, Boolean displayFromWhitePerspectiveOverride) {
    boolean bl =
        displayFromWhitePerspectiveOverride != null
                ? displayFromWhitePerspectiveOverride.booleanValue()
                : !AppAccessorsKt.getSettingsManager(app).getDisplayRelativeEval();
    // For example, score 150 with Black to move and relative display on becomes -150, which prints
    // as "-1.50".
    int displayScore = bl || whiteToMove ? score : -score;
    return formatPawns((double) displayScore / 100.0);
  }

  public CharSequence buildScoreText(App app, int score, final boolean whiteToMove) {
    return SpannedTextBuilder.buildSpannedString(
        (Function1<SpannableBuilder, Unit>)
            (spannableBuilder) -> {
              final String text =
                  EvalFormatter.formatScoreDefaults(
                      EvalFormatter.INSTANCE,
                      app,
                      score,
                      whiteToMove,
                      null,
                      8,
                      null);
              spannableBuilder.monospace(
                  (Function1<SpannableBuilder, Unit>)
                      (innerBuilder) -> {
                        // The color follows the sign of the raw score, not the displayed one, and
                        // a zero score stays uncolored.
                        if (score == 0) {
                          innerBuilder.append(text);
                        } else {
                          // Color resources: 2131034140 for positive, 2131034139 for negative scores.
                          int color =
                              AppAccessorsKt.getThemeColor(
                                  score > 0 ? 2131034140 : 2131034139);
                          innerBuilder.colored(color, (Function1<SpannableBuilder, Unit>) (leafBuilder) -> {
                            leafBuilder.append(text);
                            return Unit.INSTANCE;
                          });
                        }
                        return Unit.INSTANCE;
                      });
              return Unit.INSTANCE;
            });
  }

  public String formatMateScore(
      App app, int score, boolean whiteToMove, Boolean displayFromWhitePerspectiveOverride) {
    boolean bl =
        displayFromWhitePerspectiveOverride != null
                ? displayFromWhitePerspectiveOverride.booleanValue()
                : !AppAccessorsKt.getSettingsManager(app).getDisplayRelativeEval();
    int displayMate = bl || whiteToMove ? score : -score;
    // For example, mate -2 shown unchanged reads "-2#".
    return displayMate + "#";
  }

  public CharSequence buildColoredScore(App app, int score, boolean whiteToMove) {
    boolean bl = !AppAccessorsKt.getSettingsManager(app).getDisplayRelativeEval();
    int displayScore = bl || whiteToMove ? score : -score;
    // Prints the plain integer rather than pawns and ignores any override; 0 gets the positive
    // color.
    return score < 0
        ? new StyledText(String.valueOf(displayScore))
            .setForegroundColor(AppAccessorsKt.getThemeColor(2131034139))
        : new StyledText(String.valueOf(displayScore))
            .setForegroundColor(AppAccessorsKt.getThemeColor(2131034140));
  }

  public String formatPawns(double score) {
    CharSequence charSequence;
    if (score > 0.0) {
      // Locale.US keeps the decimal point a dot. Positive values get an explicit plus, so 0.004
      // prints "+0.00", while -0.004 prints "-0.00"; exact zero prints "+0.00".
      charSequence = String.format(Locale.US, "+%.2f", Arrays.copyOf(new Object[]{score}, 1));
    } else {
      charSequence =
          score < 0.0
              ? String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{score}, 1))
              : "+0.00";
    }
    return (String) charSequence;
  }

  public CharSequence buildMateText(App app, int mate, final boolean whiteToMove) {
    // The color follows the raw mate sign, so 0 takes the positive color; the text always uses the
    // setting-based perspective.
    return mate < 0
        ? new StyledText(
                formatMateScoreDefaults(
                    this, app, mate, whiteToMove, null, 8, null))
            .setForegroundColor(AppAccessorsKt.getThemeColor(2131034139))
        : new StyledText(
                formatMateScoreDefaults(
                    this, app, mate, whiteToMove, null, 8, null))
            .setForegroundColor(AppAccessorsKt.getThemeColor(2131034140));
  }

  public static String formatScoreDefaults(
      EvalFormatter axBaseFacade$formatter,
      App app,
      int score,
      boolean whiteToMove,
      Boolean displayFromWhitePerspectiveOverride,
      int mask,
      Object o) {
    if ((mask & 8) != 0) {
      displayFromWhitePerspectiveOverride = null;
    }
    return axBaseFacade$formatter.formatScore(
        app, score, whiteToMove, displayFromWhitePerspectiveOverride);
  }

  public static String formatMateScoreDefaults(
      EvalFormatter axBaseFacade$formatter,
      App app,
      int score,
      boolean whiteToMove,
      Boolean displayFromWhitePerspectiveOverride,
      int mask,
      Object o) {
    if ((mask & 8) != 0) {
      displayFromWhitePerspectiveOverride = null;
    }
    return axBaseFacade$formatter.formatMateScore(
        app, score, whiteToMove, displayFromWhitePerspectiveOverride);
  }
}
