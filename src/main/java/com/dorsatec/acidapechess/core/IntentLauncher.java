/*
 * Interface for launching Android intents, either directly or from a chess Position with a
 * callback that receives a LaunchResult.
 */
package com.dorsatec.acidapechess.core;

import android.content.Intent;

import app.chess.board.Move;
import app.chess.board.Position;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IntentLauncher {
   void launchIntent(Intent intent);

   void launchWithCallback(Position position, Function1<? super IntentLauncher.LaunchResult, Unit> callback);

   /**
    * Result passed to the callback: a Move plus success and cancelled flags, exposed only through
    * getters.
    */
   public static final class LaunchResult {
      private Move gameResult;
      private boolean success;
      private boolean cancelled;

      public final Move getGameResult() {
         return this.gameResult;
      }

      public final boolean isSuccess() {
         return this.success;
      }

      public final boolean isCancelled() {
         return this.cancelled;
      }
   }
}
