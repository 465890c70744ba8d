package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Click action of the confirm dialog built in ChessEventHandler.showConfirmDialog. It holds the
 * account and challenge it was created with.
 */
final class AcceptAction extends Lambda implements Function0 {
   final ChessAccount val$account;
   final ChessAccount.Challenge val$challenge;

   AcceptAction(ChessAccount account, ChessAccount.Challenge challenge) {
      super(0);
      this.val$account = account;
      this.val$challenge = challenge;
   }

   /**
    * Mask 2 leaves the callback parameter of challengeWithCallback at its default.
    */
   public final void invoke_2() {
      ChessAccount.challengeWithCallback$default(this.val$account, this.val$challenge, null, 2, null);
   }

   @Override
   public Object invoke() {
      this.invoke_2();
      return Unit.INSTANCE;
   }
}
