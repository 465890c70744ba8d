/*
 * A no-argument callback that, when run, passes the captured challenge to the captured account's
 * sendSettings and returns Unit. ChessEventHandler sets one as a MessageDialog's cancel action.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeclineAction extends Lambda implements Function0 {
   final ChessAccount val$account;
   final ChessAccount.Challenge val$challenge;

   DeclineAction(ChessAccount account, ChessAccount.Challenge challenge) {
      super(0);
      this.val$account = account;
      this.val$challenge = challenge;
   }

   public final void invoke_2() {
      this.val$account.sendSettings(this.val$challenge);
   }

   @Override
   public Object invoke() {
      this.invoke_2();
      return Unit.INSTANCE;
   }
}
