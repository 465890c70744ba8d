/*
 * Builds an action sheet of what one account can do with a named player, adding each entry only
 * when the account's features or settings allow it. The sheet title uses the name as passed, while
 * every action receives the normalized name.
 */
package com.dorsatec.acidapechess.playersearch;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.PlayerKind;
import com.dorsatec.acidapechess.UserChatView;
import com.dorsatec.acidapechess.UserInfoView;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;

import app.ui.widget.ActionSheet;

public final class UserActionMenu extends ActionSheet {
   private final ChessAccount account;
   private final String userName;
   private final PlayerKind relation;

   public UserActionMenu(ChessAccount account, String name, PlayerKind relation) {
      super(account.getApp(), name);
      this.account = account;
      this.userName = name;
      this.relation = relation;

      // Computed once and captured by every action below.
      String normalizedName = ChessAccount.Companion.normalizeName(name);
      // Info needs user-info support, and then either a rated relation or an account that shows
      // info for all users.
      if (account.getFeatures().canShowUserInfo() && (relation.isRated() || account.getFeatures().showsInfoForAllUsers())) {
         addItem(ActionIcons.INSTANCE.infoIcon(), TextUtils2.unchanged("Display info"), () -> {
            UserInfoView.Companion.openUserInfo(this.getAccount(), normalizedName);
            return Unit.INSTANCE;
         });
      }

      // Challenge depends on the account's settings, unlike the other entries, which depend on its
      // features.
      if (account.getSettings().canChallenge()) {
         addItem(ActionIcons.INSTANCE.challengeIcon(), TextUtils2.unchanged("Challenge"), () -> {
            ChallengeDialog.Companion.challenge(this.getAccount(), normalizedName);
            return Unit.INSTANCE;
         });
      }

      if (account.getFeatures().canChat()) {
         addItem(ActionIcons.INSTANCE.chatIcon(), TextUtils2.unchanged("Chat"), () -> {
            UserChatView.Companion.open(this.getAccount(), normalizedName);
            return Unit.INSTANCE;
         });
      }

      // Only one of Unblock or Block is added, chosen by the block state at the time the menu is
      // built.
      if (account.supportsBlocking()) {
         if (account.isBlocked(normalizedName)) {
            addItem(ActionIcons.INSTANCE.unblockIcon(), TextUtils2.unchanged("Unblock"), () -> {
               this.getAccount().sendString(normalizedName);
               return Unit.INSTANCE;
            });
         } else {
            addItem(ActionIcons.INSTANCE.blockIcon(), TextUtils2.unchanged("Block"), () -> {
               this.getAccount().sendCommand(normalizedName);
               return Unit.INSTANCE;
            });
         }
      }
   }

   public final ChessAccount getAccount() {
      return this.account;
   }
}
