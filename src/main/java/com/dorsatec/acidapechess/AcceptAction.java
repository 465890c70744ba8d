/*
 * A no-argument callback that, when run, asks the captured account to request the captured
 * challenge and returns Unit. ChessEventHandler gives one to a MessageDialog as its dismiss
 * action.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AcceptAction extends Lambda implements Function0 {
   final ChessAccount val$account;
   final ChessAccount.Challenge val$challenge;

   AcceptAction(ChessAccount account, ChessAccount.Challenge challenge) {
      super(0);
      this.val$account = account;
      this.val$challenge = challenge;
   }

   /**
    * Leaves the callback parameter of requestChallenge at its default (none).
    */
   public final void invoke_2() {
      this.val$account.requestChallenge(this.val$challenge, null);
   }

   @Override
   public Object invoke() {
      this.invoke_2();
      return Unit.INSTANCE;
   }
}
