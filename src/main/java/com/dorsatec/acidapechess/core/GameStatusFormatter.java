/*
 * Declares a static formatStatus function that takes a Move and a Position and returns a String.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.Move;
import app.chess.board.Position;

public final class GameStatusFormatter {
   public static final String formatStatus(Move game, Position board) {
      return null;
   }
}
