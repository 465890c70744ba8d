/*
 * Formats clock times for display. format builds a row of text for a time in milliseconds,
 * rounding up to whole seconds, and when asked uses other colours at or below ten seconds.
 * warningLevel grades two times by the larger one.
 */
package com.dorsatec.acidapechess.clock;

import app.ui.widget.App;
import app.ui.widget.CountProvider;
import app.ui.widget.ViewBuilder;
import app.ui.widget.ViewBuilderKt;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

public final class ClockText {
	public static final ClockText INSTANCE;
	private static final int LOW_TIME_MS = 10_000;

	
	public static final int getThreshold() {
		return LOW_TIME_MS;
	}


	private final void appendColored(@NotNull ViewBuilder builder, final int time, String value, boolean lowTimeRed) {
		// The colour test uses the raw time, not the rounded one, with the same ten-second
		// threshold as the row.
		int color = lowTimeRed && time <= LOW_TIME_MS ? -4323320 : -5197648;
 		builder.animateTo(color, (Function1<ViewBuilder, Unit>) (new Function1() {
			public final void appendText(@NotNull ViewBuilder textBuilder) {
				textBuilder.setValue(value);
			}
			public Object invoke(Object receiver) {
				appendText((ViewBuilder) receiver);
				return Unit.INSTANCE;
			}
		}));
	}


	public final CountProvider format(@NotNull App app, final int time, final int minutesDigits, boolean displaySign, final boolean lowTimeRed) {
		Ref.ObjectRef<String> sign = new Ref.ObjectRef<>();
		sign.element = "";
		// Rounded up to a whole second, so 1 ms shows as 0.01 with one minute digit, and -1,500 ms
		// becomes -1,000.
		int ms = (int) Math.ceil(time / (double) 1000) * 1000;

		// A negative time shows with a leading minus when displaySign is set and is otherwise
		// clamped to zero.
		if (ms < 0) {
			if (displaySign) {
				sign.element = "-";
            } else {
				ms = 0;
            }
		}

		ms = Math.abs(ms);
		// Example: 3,725,400 ms rounds to 3,726,000, giving 1 hour, 2 minutes and 6 seconds, shown
		// as 1:02.06 when minutesDigits is 2.
		int hours = ms / 3_600_000;

		ms -= hours * 3_600_000;
		int minutes = ms / 60_000;


		ms -= minutes * 60_000;
		int seconds = ms / 1_000;

		return ViewBuilderKt.buildView(app, (Function1<ViewBuilder, Unit>) (new Function1() {
			public final void buildRow(@NotNull ViewBuilder rowBuilder) {
				rowBuilder.animateTo(lowTimeRed && time <= LOW_TIME_MS ? -505527 : -1, (Function1<ViewBuilder, Unit>) (new Function1() {
					public final void buildText(@NotNull ViewBuilder textBuilder) {
						textBuilder.setValue(sign.element);
						// Hours and their separator appear only for an hour or more; minutes are
						// padded to minutesDigits and seconds to two digits.
						if (hours > 0) {
							textBuilder.setValue(String.valueOf(hours));
							ClockText.INSTANCE.appendColored(textBuilder, time, ":", lowTimeRed);
						}

						textBuilder.setValue(StringsKt.padStart(String.valueOf(minutes), minutesDigits, '0'));
						ClockText.INSTANCE.appendColored(textBuilder, time, ".", lowTimeRed);
						textBuilder.setValue(StringsKt.padStart(String.valueOf(seconds), 2, '0'));
					}
					public Object invoke(Object receiver) {
						buildText((ViewBuilder) receiver);
						return Unit.INSTANCE;
					}
				}));
			}
			public Object invoke(Object receiver) {
				buildRow((ViewBuilder) receiver);
				return Unit.INSTANCE;
			}
		}));
	}

	public final int warningLevel(int time1, int time2) {
		// Both times round up to whole seconds first; the result is 2 when the larger one is at
		// least 600,000 ms, so 599,001 ms rounds to 600,000 and gives 2, and anything less gives
		// 0.
		time1 = (int) Math.ceil(time1 / (double) 1000) * 1000;
		time2 = (int) Math.ceil(time2 / (double) 1000) * 1000;
		int max = time1 > time2 ? time1 : time2;
		return max >= 600000 ? 2 : 0;
	}

	private ClockText() {
	}

	static {
		ClockText instance = new ClockText();
		INSTANCE = instance;
	}
}
