/*
 * Holds a physical clock's name, a confirmation flag and an hours, minutes and seconds setting,
 * compared and hashed by all five fields. toGameTime turns the duration into a GameTime. While
 * hours and minutes come to under 5999 seconds, it returns a normal time of total minutes plus
 * seconds. Otherwise it returns a copy of the default GameTime that carries only a text label.
 */
package com.dorsatec.acidapechess.playdialog.core;

import com.dorsatec.acidapechess.core.GameTime;

import kotlin.jvm.internal.Intrinsics;

public final class PhysicalClockState {
    private String clockName;
    private boolean optionConfirmed;
    private int hours;
    private int minutes;
    private int seconds;

    public final String getClockName() {
        return this.clockName;
    }

    public final boolean isOptionConfirmed() {
        return this.optionConfirmed;
    }

    /**
     * Only hours and minutes count towards the 5999 limit; seconds are ignored. Example: 1 h 30
     * min 5 s gives 5400, so GameTime(90, 0, 5, ...) is returned. 2 h 0 min 10 s gives 7200 and
     * the label "120+10", or just "120" when seconds are 0.
     */
    public final GameTime toGameTime() {
        int seconds = this.seconds;
        int hours = this.hours;
        int minutes = this.minutes;
        if (hours * 3600 + minutes * 60 < 5999) {
            return new GameTime(this.hours * 60 + this.minutes, 0, seconds, null, 8, null);
        }
        // Too long for a regular time control: keep only a custom label.
        return GameTime.copy$default(GameTime.Companion.getDefault(), 0.0F, 0, 0,
                new StringBuilder().append(hours * 60 + minutes).append(seconds != 0 ? "+" + seconds : "").toString(), 7, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PhysicalClockState)) {
            return false;
        } else {
            PhysicalClockState state = (PhysicalClockState)other;
            if (!Intrinsics.areEqual(this.clockName, state.clockName)) {
                return false;
            } else if (this.optionConfirmed != state.optionConfirmed) {
                return false;
            } else if (this.hours != state.hours) {
                return false;
            } else if (this.minutes != state.minutes) {
                return false;
            } else {
                return this.seconds == state.seconds;
            }
        }
    }

    @Override
    public int hashCode() {
        // A null clockName hashes to 0.
        int result = this.clockName == null ? 0 : this.clockName.hashCode();
        result = result * 31 + (this.optionConfirmed ? 1 : 0);
        result = result * 31 + this.hours;
        result = result * 31 + this.minutes;
        result = result * 31 + this.seconds;
        return result;
    }

    @Override
    public String toString() {
        return "PhysicalClockPlayerConfiguratorState(clockName=" + this.clockName + ", optionConfirmed=" + this.optionConfirmed + ", hours=" + this.hours + ", minutes=" + this.minutes + ", seconds=" + this.seconds + ")";
    }
}
