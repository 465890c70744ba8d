/*
 * Holds a chess clock setting as moves per period, base time in seconds and increment in seconds.
 * The companion's parseOrNull matches the whole input against TIME_PATTERN, and parse turns a
 * failed match into a WrappedException. toString writes the setting back in the same notation, for
 * example "40/90+30" or "G/5". A base of -1 marks the shared INFINITE instance, which both string
 * methods print as "infinite" and the base getters report as -1.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.WrappedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class TimeControl {
   public static final Companion Companion = new Companion(null);
   /**
    * The defaults constructor's mask bit 4 sets the increment to 0, giving (0, -1, 0).
    */
   private static final TimeControl INFINITE = new TimeControl(0, -1, 0, 4, null);
   /**
    * Group 2 is the optional prefix before "/", either a move count or G or SD. Group 3 is the
    * base, in minutes or one of three special symbols. Group 5 is the optional increment in
    * seconds.
    */
   private static final Regex TIME_PATTERN = new Regex("((G|SD|[0-9]+)/)?([0-9]+|\u00bc|\u00bd|\u00be)(\\+([0-9]+))?");
   /**
    * 0 when there is no move count, as parsed from G, SD or a missing prefix.
    */
   private final int movesPerPeriod;
   // -1 marks an unlimited time control.
   private final int baseSeconds;
   private final int incrementSeconds;

   public TimeControl(int movesPerPeriod, int baseSeconds, int incrementSeconds) {
      this.movesPerPeriod = movesPerPeriod;
      this.baseSeconds = baseSeconds;
      this.incrementSeconds = incrementSeconds;
   }

   public static final TimeControl getInfinite() {
      return INFINITE;
   }

   public static final Regex getTimePattern() {
      return TIME_PATTERN;
   }

   /**
    * Base values of 15, 30 and 45 seconds map back to the three symbols the parser accepts. Any
    * other base is whole minutes by integer division, so 5400 gives "90" and 90 gives "1". A base
    * of -1 fails the check, which is why both string methods test for INFINITE first.
    */
   private final String formatBaseMinutes() {
      int baseSeconds = this.baseSeconds;
      if (baseSeconds == -1) {
         throw new IllegalStateException("Check failed.");
      }

      return baseSeconds == 0 ? "0"
            : baseSeconds == 15 ? "\u00bc" : baseSeconds == 30 ? "\u00bd" : baseSeconds == 45 ? "\u00be" : String.valueOf(baseSeconds / 60);
   }

   // Remaining clock time after a move including the increment; unlimited controls keep the value.
   public final int nextRemainingMillis(int remainingMillis, int elapsedMillis) {
      // Example: 60000 remaining, 5000 elapsed and a 2-second increment give 57000.
      return baseSeconds != -1 ? remainingMillis - elapsedMillis + getIncrementMillis() : remainingMillis;
   }

   public final int getIncrementSeconds() {
      return incrementSeconds;
   }

   public final int getIncrementMillis() {
      return incrementSeconds * 1000;
   }

   public final int getBaseMillis() {
      int baseSeconds = this.baseSeconds;
      return baseSeconds != -1 ? baseSeconds * 1000 : -1;
   }

   public final int getBaseWithIncrementMillis() {
      int baseSeconds = this.baseSeconds;
      return baseSeconds != -1 ? (baseSeconds + incrementSeconds) * 1000 : -1;
   }

   public final int getMovesPerPeriod() {
      return movesPerPeriod;
   }

   public final int getBaseSeconds() {
      return baseSeconds;
   }

   public final int getBaseWithIncrementSeconds() {
      int baseSeconds = this.baseSeconds;
      return baseSeconds != -1 ? incrementSeconds + baseSeconds : -1;
   }

   /**
    * Unlike toString, this has no G/ prefix and keeps a zero increment when there is no move
    * count: (0, 300, 0) gives "5+0" here but "G/5" from toString.
    */
   public final String toShortString() {
      String result;
      if (Intrinsics.areEqual(this, INFINITE)) {
         result = "infinite";
      } else if (this.movesPerPeriod != 0 && this.incrementSeconds != 0) {
         result = this.movesPerPeriod + "/" + this.formatBaseMinutes() + "+" + this.incrementSeconds;
      } else if (this.movesPerPeriod != 0) {
         result = this.movesPerPeriod + "/" + this.formatBaseMinutes();
      } else {
         result = this.formatBaseMinutes() + "+" + this.incrementSeconds;
      }

      return result;
   }

   @Override
   public String toString() {
      String result;
      if (Intrinsics.areEqual(this, INFINITE)) {
         result = "infinite";
      } else {
         String formatted;
         if (this.movesPerPeriod != 0 && this.incrementSeconds != 0) {
            formatted = this.movesPerPeriod + "/" + this.formatBaseMinutes() + "+" + this.incrementSeconds;
         } else if (this.movesPerPeriod != 0) {
            formatted = this.movesPerPeriod + "/" + this.formatBaseMinutes();
         } else {
            formatted = this.incrementSeconds != 0 ? "G/" + this.formatBaseMinutes() + "+" + this.incrementSeconds : "G/" + this.formatBaseMinutes();
         }

         result = formatted;
      }

      return result;
   }

   public TimeControl(int movesPerPeriod, int baseSeconds, int incrementSeconds, int defaultsMask, DefaultConstructorMarker marker) {
      this(movesPerPeriod, baseSeconds, (defaultsMask & 4) != 0 ? 0 : incrementSeconds);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof TimeControl)) {
         return false;
      }
      TimeControl that = (TimeControl) other;
      if (movesPerPeriod != that.movesPerPeriod) {
         return false;
      }
      if (baseSeconds != that.baseSeconds) {
         return false;
      }
      return incrementSeconds == that.incrementSeconds;
   }

   @Override
   public int hashCode() {
      return (movesPerPeriod * 31 + baseSeconds) * 31 + incrementSeconds;
   }

   public static final class Companion {
      private Companion() {
      }

      public final TimeControl getInfinite() {
         return TimeControl.getInfinite();
      }

      /**
       * Any throwable, including a NumberFormatException from an over-long digit run, is rethrown
       * unchanged through sneakyThrow.
       */
      public final TimeControl parse(String input) {
         try {
            TimeControl timeControl = parseOrNull(input);
            if (timeControl == null) {
               throw new WrappedException("invalid time control `" + input + "`", null, 2, null);
            }
            return timeControl;
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public final TimeControl parseOrNull(String input) {
         MatchResult match = TimeControl.getTimePattern().matchEntire(input);
         if (match == null) {
            return null;
         }

         String periodMoves = match.getGroupValues().get(2);
         boolean isGame = Intrinsics.areEqual(periodMoves, "G");
         // G, SD and a missing prefix all give 0. Example: "40/90+30" parses to 40 moves, 5400
         // seconds and a 30-second increment.
         int movesPerPeriod = !isGame && !Intrinsics.areEqual(periodMoves, "SD") && periodMoves.length() != 0 ? Integer.parseInt(periodMoves) : 0;
         String base = match.getGroupValues().get(3);
         int baseSeconds;
         switch (base) {
            case "\u00bc":
               baseSeconds = 15;
               break;
            case "\u00bd":
               baseSeconds = 30;
               break;
            case "\u00be":
               baseSeconds = 45;
               break;
            default:
               baseSeconds = Integer.parseInt(base) * 60;
               break;
         }

         // Without a "+" part, group 5 is empty, so toIntOrNull yields null and the increment
         // becomes 0.
         Integer increment = StringsKt.toIntOrNull(match.getGroupValues().get(5));
         int incrementSeconds = increment != null ? increment.intValue() : 0;
         return new TimeControl(movesPerPeriod, baseSeconds, incrementSeconds);
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
