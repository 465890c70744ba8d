/*
 * Immutable pair of a time-control period number and whether that period adds an increment,
 * compared by value. The shared default has period 0 and no increment.
 */
package com.dorsatec.acidapechess.clock;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

public final class ClockTimeControlData {

	public static final Companion Companion = new Companion(null);
	private static final ClockTimeControlData DEFAULT = new ClockTimeControlData(0, false);
	private final int period;
	private final boolean enableIncrement;

	public ClockTimeControlData(int period, boolean enableIncrement) {
		this.period = period;
		this.enableIncrement = enableIncrement;
	}

	public static final ClockTimeControlData getDefault() {
		return Companion.getDefault();
	}

	public final boolean getEnableIncrement() {
		return this.enableIncrement;
	}

	public final int getPeriod() {
		return this.period;
	}


	/**
	 * Equal only when period and increment flag both match; null and objects of other types are
	 * unequal.
	 */
	public boolean equals(@Nullable Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof ClockTimeControlData)) {
			return false;
		} else {
			ClockTimeControlData otherData = (ClockTimeControlData) other;
			if (this.period != otherData.period) {
				return false;
			} else {

				return this.enableIncrement == otherData.enableIncrement;
			}
		}
	}


	public int hashCode() {
		// Hash is period times 31, plus 1 when the increment is enabled: period 2 with an
		// increment gives 63, and without one gives 62.
		int hash = this.period * 31;
		int increment = this.enableIncrement ? 1 : 0;
		return hash + (increment != 0 ? 1 : increment);
	}


	public String toString() {
		return "ClockTimeControlData(period=" + this.period + ", enableIncrement=" + this.enableIncrement + ")";
	}

	/**
	 * Holds getDefault; the public constructor that takes a marker only calls the private one.
	 */
	public static final class Companion {

		public final ClockTimeControlData getDefault() {
			return DEFAULT;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
