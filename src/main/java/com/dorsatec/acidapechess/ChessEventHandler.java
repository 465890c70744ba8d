/*
 * Subscribes to the chess account's event bus when constructed and turns bus events into UI:
 * dialogs for incoming challenges, game pages, chat or notification pages, and plain message
 * boxes. Open challenge dialogs are kept in a map keyed by challenge info, so each refresh can
 * dismiss stale dialogs and show new ones without duplicates. Recent offer events are kept in a
 * short list, which is used to infer the player's color when an event carries none. Page lookups
 * try the activity's current page first and then all of its pages.
 */
package com.dorsatec.acidapechess;

import android.annotation.TargetApi;
import android.os.Build;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playersearch.IncomingChallengeDialog;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.DialogsKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * AppScoped supplies the app, the context and pixel conversions through DefaultDelegates, all
 * derived from appContext.
 */
public final class ChessEventHandler implements AppScoped {
   private final BaseComponent appContext;
   /**
    * The map is private, so entries leave it only in the refresh in onEvent(AccountBlocked), once
    * the challenge is gone from the account's list, and not when the user closes a dialog.
    */
   private final HashMap<ChessAccount.ChallengeInfo, IncomingChallengeDialog> activeDialogs;
   /**
    * Holds at most ten past offers, oldest first, and is searched by hasMatchingEntry.
    */
   private final List<ChessAccountManager.AccountOfferChanged> recentEvents;

   public ChessEventHandler(BaseComponent appContext) {
      this.appContext = appContext;
      this.activeDialogs = new HashMap<>();
      AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
      this.recentEvents = new ArrayList<>();
   }

   /**
    * True when the page is a GamePage whose game is a ChessGame controlled by the given account
    * and whose server opponent equals opponentPageKey. For any other kind of page the controller
    * reads as null, which fails against a non-null account.
    */
   private final boolean isPageForGame(ChessPage $this$isPageForGame, ChessAccount controller, String opponentPageKey) {
      GamePage gamePage = $this$isPageForGame instanceof GamePage ? (GamePage)$this$isPageForGame : null;
      Game game;
      if (gamePage != null) {
         game = gamePage.getGame();
      } else {
         game = null;
      }

      ChessGame chessGame = game instanceof ChessGame ? (ChessGame)game : null;
      return Intrinsics.areEqual(chessGame != null ? chessGame.getController() : null, controller) && Intrinsics.areEqual($this$isPageForGame.getChessServerOpponent(), opponentPageKey);
   }

   // Two offers match when their settings agree and each side's name is the other side's opponent.
   private final boolean isSameEntry(ChessAccountManager.AccountOfferChanged $this$isSameEntry, ChessAccountManager.AccountOfferChanged other) {
      // Only this game's spectator flag is checked, so the test is not symmetric. A null user id
      // (an anonymous player) falls back to the shown name on either side.
      if (!$this$isSameEntry.getSummary().getSpectator() && Intrinsics.areEqual($this$isSameEntry.getAccount(), other.getAccount()) && $this$isSameEntry.getSummary().getTimeSeconds() == other.getSummary().getTimeSeconds() && $this$isSameEntry.getSummary().getIncrementSeconds() == other.getSummary().getIncrementSeconds() && $this$isSameEntry.getSummary().getGameType() == other.getSummary().getGameType()) {
         // Example: if this offer has a null white id, the white name "A" and the black id "b7",
         // it matches another offer whose black id is null with black name "A" and whose white id
         // is "b7".
         String userName = $this$isSameEntry.getSummary().getWhiteId();
         String ownName = userName == null ? $this$isSameEntry.getSummary().getWhiteName() : userName;
         String otherOpponentUserName = other.getSummary().getBlackId();
         if (Intrinsics.areEqual(ownName, otherOpponentUserName == null ? other.getSummary().getBlackName() : otherOpponentUserName)) {
            String opponentUserName = $this$isSameEntry.getSummary().getBlackId();
            String opponentName = opponentUserName == null ? $this$isSameEntry.getSummary().getBlackName() : opponentUserName;
            String otherUserName = other.getSummary().getWhiteId();
            if (Intrinsics.areEqual(opponentName, otherUserName == null ? other.getSummary().getWhiteName() : otherUserName)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Only a matching past offer whose playingWhite is TRUE counts. Such a match makes the new game
    * white; no match, or matches whose color is false or null, give false.
    */
   private final boolean hasMatchingEntry(ChessAccountManager.AccountOfferChanged $this$hasMatchingEntry) {
      for (ChessAccountManager.AccountOfferChanged it : this.recentEvents) {
         if (this.isSameEntry($this$hasMatchingEntry, it) && Intrinsics.areEqual(it.getSummary().getPlayingWhite(), Boolean.TRUE)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the first page for that account and opponent, or null when there is none.
    */
   private final ChessPage findActivePage(ChessAccount controller, String opponentPageKey) {
      ChessPage current = AppAccessorsKt.getAacActivity(this).getCurrentPage();
      if (current != null && this.isPageForGame(current, controller, opponentPageKey)) {
         return current;
      }

      for (ChessPage page : AppAccessorsKt.getAacActivity(this).getPages()) {
         if (this.isPageForGame(page, controller, opponentPageKey)) {
            return page;
         }
      }

      return null;
   }

   /**
    * Correspondence challenges are declined outright. Other challenges are declined when an
    * unfinished game page of the same account has the human color BOTH, and skipped when a game
    * with the challenger is already open. Otherwise a dialog is recorded and shown.
    */
   private final void showOpenDialog(ChessAccount.ChallengeInfo info) {
      if (info.getTimeMode() == ChessAccount.TimeMode.CORRESPONDENCE) {
         info.getAccount().declineChallenge(info.getKey());
         return;
      }

      ArrayList<GamePage> gamePages = new ArrayList<>();
      for (Object page : AppAccessorsKt.requireChessApp(this).getOpenPages()) {
         if (page instanceof GamePage) {
            gamePages.add((GamePage)page);
         }
      }

      boolean hasPage = false;
      for (GamePage page : gamePages) {
         if (Intrinsics.areEqual(page.getChessAccount(), info.getAccount()) && page.getGame().humanColor() == PlayerSide.BOTH && !page.getGame().isFinished()) {
            hasPage = true;
            break;
         }
      }

      boolean isAlreadyThere = hasPage;
      if (isAlreadyThere) {
         info.getAccount().declineChallenge(info.getKey());
         return;
      }

      // This skip sends no decline and adds no map entry, so the next refresh passes this
      // challenge to this method again if it is still listed.
      boolean isAlreadyPlaying = this.findActivePage(info.getAccount(), info.getChallengerName()) != null;
      if (isAlreadyPlaying) {
         return;
      }

      IncomingChallengeDialog d = new IncomingChallengeDialog(this.getApp(), info);
      // Recording the dialog lets later refreshes skip this challenge while its dialog exists, and
      // dismiss the dialog once the challenge disappears.
      this.activeDialogs.put(info, d);
      d.show();
   }

   private final void showConfirmDialog(ChessAccount account, ChessAccount.Challenge challenge) {
      // The dialog button runs AcceptAction; cancelling the dialog runs DeclineAction.
      MessageDialog dialog = new MessageDialog(AppContextKt.getContext(this), AppAccessorsKt.getStringById(2131624127), AppAccessorsKt.formatString(2131624126, challenge.getName()), 2131165440, 2131624014, 2131165416, 2131624010);
      dialog.setDismissAction(new AcceptAction(account, challenge));
      dialog.setCancelAction(new DeclineAction(account, challenge));
      dialog.show();
   }

   @Override
   public int scaleToPixels(int pxValue) {
      return AppScoped.DefaultDelegates.toPixelsInt(this, pxValue);
   }

   @Override
   public App getApp() {
      return AppScoped.DefaultDelegates.appOf(this);
   }

   @Override
   public BaseComponent getAppContext() {
      return this.appContext;
   }

   @Override
   public int scaleToDp(int pxValue) {
      return AppScoped.DefaultDelegates.toDpInt(this, pxValue);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountBlocked event) {
      Map<ChessAccount.ChallengeInfo, IncomingChallengeDialog> dialogs = this.activeDialogs;
      // Dialogs for challenges that are no longer pending are dismissed and dropped.
      Iterable entries = CollectionsKt.toList(dialogs.entrySet());
      ArrayList<Object> removed = new ArrayList<>();
      for (Object element : entries) {
         Map.Entry entry = (Map.Entry)element;
         ChessAccount.ChallengeInfo info = (ChessAccount.ChallengeInfo)entry.getKey();
         ConfirmDialog d = (IncomingChallengeDialog)entry.getValue();
         boolean isStillThere = AppAccessorsKt.getChessAccount(this).getAccountInfos().contains(info);
         if (!isStillThere) {
            d.dismiss();
         }

         if (!isStillThere) {
            removed.add(element);
         }
      }

      Iterator iterator = removed.iterator();
      while (iterator.hasNext()) {
         dialogs.remove(((Map.Entry)iterator.next()).getKey());
      }

      // This runs after the cleanup, so the map holds only live challenges. A challenge that
      // showOpenDialog declines or skips gets no entry and is offered to it again on later events
      // while still listed.
      for (ChessAccount.ChallengeInfo info : AppAccessorsKt.getChessAccount(this).getAccountInfos()) {
         if (!this.activeDialogs.containsKey(info)) {
            this.showOpenDialog(info);
         }
      }

   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountGameStateChanged event) {
      // Ignored while the server notifications setting is off. At most one ServerNotificationsPage is added.
      if (!AppAccessorsKt.getSettingsManager(this).getChessServerNotifications()) {
         return;
      }

      if (AppAccessorsKt.getAacActivity(this).findPage(ServerNotificationsPage.class) != null) {
         return;
      }

      ServerNotificationsPage page = new ServerNotificationsPage(AppContextKt.getContext(this));
      AppAccessorsKt.getAacActivity(this).addPage(page);
      BasePageView.requestAttentionDefaults(page, 0, 1, null);
   }

   /**
    * Opens a chat view for the entry's text only when neither a game page with that opponent nor a
    * chat view for the same account and text already exists, so repeated events do not stack
    * views.
    */
   @Subscribe
   public final void onEvent(ChessAccountManager.AccountSeekChanged event) {
      if (this.findActivePage(event.getAccount(), event.getEntry().getText()) != null) {
         return;
      }

      if (UserChatView.Companion.find(event.getAccount(), event.getEntry().getText()) != null) {
         return;
      }

      UserChatView view = new UserChatView(AppContextKt.getContext(this), event.getAccount(), event.getEntry().getText(), event.getEntry());
      AppAccessorsKt.getAacActivity(this).addPage(view);
      BasePageView.requestAttentionDefaults(view, 0, 1, null);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountOfferChanged event) {
      // An explicit color from the event wins; otherwise the color is inferred from recent offers.
      // The lookup runs before this event is added to the list, so an event never matches itself.
      Boolean forcedResult = event.getSummary().getPlayingWhite();
      boolean playerIsWhite = forcedResult != null ? forcedResult.booleanValue() : this.hasMatchingEntry(event);
      this.recentEvents.add(event);
      // Only the ten most recent offers are kept.
      if (this.recentEvents.size() == 11) {
         this.recentEvents.remove(0);
      }

      // Every offer event opens a new GamePage; no existing page is reused here.
      new GamePage(AppContextKt.getContext(this), new ChessGame(event.getAccount(), event.getSummary()), null, false, 12, null).open(playerIsWhite);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountStatusChanged event) {
      if (event.getAccount().isLoggedIn()) {
         ChessAccount.Challenge challenge = event.getAccount().getActiveChallenge();
         if (challenge != null) {
            this.showConfirmDialog(event.getAccount(), challenge);
         }
      }
   }

   @TargetApi(21)
   @Subscribe
   public final void onEvent(ChessAccountManager.AccountChallengeAccepted event) {
      // The longer text, which mentions old Android versions, is used only when the account's
      // server is the Lichess server and the device runs below API 21. @TargetApi only silences
      // lint for this method.
      String msg = Intrinsics.areEqual(event.getAccount().getServer(), AppAccessorsKt.getChessAccount(this).getLichessServer()) && Build.VERSION.SDK_INT < 21
            ? "Cannot connect to " + event.getAccount().getDisplayName()
            + ". Check your network connection.\n\nPlease note that connecting to Lichess might not work with old Android versions (you are using Android "
            + Build.VERSION.RELEASE + ") and/or devices."
            : "Cannot connect to " + event.getAccount().getDisplayName() + ". Check your network connection.";
      DialogsKt.showMessage(this, TextUtils2.unchanged("Connection Failed"), msg, null);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountChallengeDeclined event) {
      // Any other active page, or a tabs view with no active tab, falls through to the message.
      ChessPage activePage = AppAccessorsKt.getAacActivity(this).getActivePage();
      AccountTabsView tabs = activePage instanceof AccountTabsView ? (AccountTabsView)activePage : null;
      if (tabs != null) {
         AccountView tab = tabs.getActiveTab();
         // No dialog while the tab of this account is shown.
         if (Intrinsics.areEqual(tab != null ? tab.getAccount() : null, event.getAccount())) {
            return;
         }
      }

      // Arrays.copyOf passes a one-element array as the format arguments, and the display name
      // fills %s.
      DialogsKt.showMessage(this, TextUtils2.unchanged("Login Failure"), String.format(TextUtils2.unchanged("Cannot log in to %s. Check your credentials."), Arrays.copyOf(new Object[]{event.getAccount().getDisplayName()}, 1)), null);
   }

   /**
    * The handlers below each show one message box with a fixed title and a body taken straight
    * from the event.
    */
   @Subscribe
   public final void onEvent(ChessAccountManager.AccountNoticeReceived event) {
      DialogsKt.showMessage(this, TextUtils2.unchanged("Game Search Failed"), event.getNotice(), null);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountMessageReceived event) {
      DialogsKt.showMessage(this, TextUtils2.unchanged("Game Creation Failed"), event.getMessage(), null);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountErrorReported event) {
      DialogsKt.showMessage(this, TextUtils2.unchanged("Cannot Challenge User"), event.getError(), null);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountChatReceived event) {
      // The event's chat text fills the name slot of the message.
      DialogsKt.showMessage(this, TextUtils2.unchanged("Challenge Declined"), String.format(TextUtils2.unchanged("%s declines your challenge."), Arrays.copyOf(new Object[]{event.getChat()}, 1)), null);
   }

   @Subscribe
   public final void onEvent(ChessAccountManager.AccountTitleChanged event) {
      DialogsKt.showMessage(this, TextUtils2.unchanged("Cannot Watch Game"), event.getTitle(), null);
   }
}
