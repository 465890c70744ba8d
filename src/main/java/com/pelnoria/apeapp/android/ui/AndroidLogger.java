/*
 * Writes BaseLogger output to Android's Log under the tag given at construction, starting with
 * logging and timestamps switched off.
 */
package com.pelnoria.apeapp.android.ui;

import android.util.Log;

import com.pelnoria.apeapp.core.logging.BaseLogger;
import com.pelnoria.apeapp.core.logging.LogLevel;

public final class AndroidLogger extends BaseLogger {
   public AndroidLogger(String tag) {
      super();
      this.tag = tag;
      this.setEnabled(false);
      this.setWithTimestamp(false);
   }

   private final int toAndroidPriority(LogLevel level) {
      // 5 is Android's WARN priority, kept for INFO and WARNING; DEBUG maps to 3 and ERROR to 6.
      int priority = 5;
      switch(level) {
      case DEBUG:
         priority = 3;
         break;
      case INFO:
      case WARNING:
         break;
      case ERROR:
         priority = 6;
         break;
      default:
         throw new kotlin.NoWhenBranchMatchedException();
      }

      return priority;
   }

   @Override
   protected void emit(LogLevel level, String message) {
      // Debug lines go out at WARN priority and are marked with a "[DEBUG] " prefix instead.
      if(level == LogLevel.DEBUG) {
         Log.println(5, this.tag, "[DEBUG] " + message);
      } else {
         Log.println(this.toAndroidPriority(level), this.tag, message);
      }

   }

   private final String tag;
}
