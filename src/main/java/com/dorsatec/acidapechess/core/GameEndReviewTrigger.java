/*
 * Subpage that, on each game-end callback from its GamePage, works out whether the human player
 * won and reports that to the host's InAppReviewManager. Simul and puzzle hosts, games with no
 * result or an unfinished one, and games with no human side report nothing.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.PlayerSide;
import com.dorsatec.acidapechess.PuzzleSubpage;
import com.dorsatec.acidapechess.SimulGame;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GameEndReviewTrigger extends AbstractSubpage {
   public GameEndReviewTrigger(GamePage host) {
      super(host);
      // The listener keeps a reference to this trigger and is added at construction; nothing here
      // removes it.
      host.getOnGameEnded().addCallback(new GameEndedListener(this));
   }

   public static final void onGameEnded(GameEndReviewTrigger trigger) {
      trigger.reviewIfEligible();
   }

   private final void reviewIfEligible() {
      if (!(this.getHost() instanceof SimulGame) && !(this.getHost() instanceof PuzzleSubpage)) {
         GameResult result = this.getGame().getResult();
         if (result != null && result.getCode() != GameOutcome.UNFINISHED) {
            boolean userWon;
            // Maps the human side to a win. WHITE and BLACK each need their own win code, BOTH
            // counts any decisive result as a win because either side is human, and NONE returns
            // without reporting.
            switch (this.getGame().humanColor()) {
               case NONE:
                  return;
               case WHITE:
                  userWon = result.getCode() == GameOutcome.WHITE_WINS;
                  break;
               case BLACK:
                  userWon = result.getCode() == GameOutcome.BLACK_WINS;
                  break;
               case BOTH:
                  userWon = result.getCode() != GameOutcome.DRAW;
                  break;
               default:
                  throw new NoWhenBranchMatchedException();
            }

            // Losses and draws are also reported, with userWon false, so they count toward the
            // manager's games-played total.
            AppAccessorsKt.requireChessApp(this).getReviewManager().onGameFinished(userWon);
         }
      }
   }

   static final class GameEndedListener extends Lambda implements Function1 {
      private final GameEndReviewTrigger trigger;

      GameEndedListener(GameEndReviewTrigger trigger) {
         super(1);
         this.trigger = trigger;
      }

      public final void handle(Unit info) {
         GameEndReviewTrigger.onGameEnded(this.trigger);
      }

      @Override
      public Object invoke(Object info) {
         this.handle((Unit) info);
         return Unit.INSTANCE;
      }
   }
}
