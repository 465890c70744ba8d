/*
 * Shows the accounts known to the chess account manager as a single-selection list of
 * ProfileStatsPage rows, and keeps those rows in step with account events from the manager's event
 * bus. The constructor registers the list on that bus and loads the accounts once. A Refresh event
 * reloads every row, while status, connecting, disconnected and settings events look up the one
 * row whose model equals the event's account and ask only that row to redraw part of itself. The
 * selection is also exposed as an observable string, selectionId, whose change signal fires on
 * each selection change and which is mapped to and from accounts through the manager.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.ChessAccountManager.Refresh;
import com.dorsatec.acidapechess.ChessAccountManager.AccountStatusChanged;
import com.dorsatec.acidapechess.ChessAccountManager.AccountConnecting;
import com.dorsatec.acidapechess.ChessAccountManager.AccountDisconnected;
import com.dorsatec.acidapechess.ChessAccountManager.AccountSettingsChanged;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playersearch.AccountMenuDialog;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.ui.widget.App;
import app.ui.widget.SelectableList;
import app.ui.widget.SelectionMode;
import app.ui.widget.Widget2;

public final class AccountSelectionList extends SelectableList<ChessAccount, ProfileStatsPage> implements Disposable2 {
   /**
    * Backed by SelectionIdProperty, so reads and writes go through getSelectionId and
    * setSelectionId rather than a stored string.
    */
   private final MutableObservable<String> selectionId = ObservableFactoryKt.createFlowProperty(new SelectionIdProperty(this));

   public AccountSelectionList(App app) {
      super(app, ProfileStatsPage.class);
      // Only one account can be selected at a time, which lets getSelection be cast to a single
      // ChessAccount below.
      this.setRoot(SelectionMode.SINGLE);
      // Opens the account menu for the clicked entry
      this.setItemClickListener((account, page, index) -> {
         (new AccountMenuDialog(app, (ChessAccount)account)).show();
         return Unit.INSTANCE;
      });
      // Subscribes the @Subscribe onEvent handlers below to account events from the manager.
      AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
      this.refreshSelection();
   }

   private final void refreshSelection() {
      // Replaces all rows with the manager's current accounts; runs at construction and on each
      // Refresh event.
      this.setItems2(AppAccessorsKt.getChessAccount(this).getAccounts());
   }

   /**
    * Finds the first child row whose model equals the account and refreshes its login button; if
    * no row matches, such as an account not in the list, nothing happens.
    */
   private final void updateItemAdded(ChessAccount account) {
      Iterator<Widget2> iterator = this.getChildren().iterator();

      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            if (!Intrinsics.areEqual(((ProfileStatsPage)element).getModel(), account)) {
               continue;
            }

            found = element;
            break;
         }

         // Reached only when the iterator runs out without a match.
         found = null;
         break;
      }

      ProfileStatsPage page = (ProfileStatsPage)found;
      if (page != null) {
         page.refreshLoginButton();
      }

   }

   /**
    * Same row lookup as updateItemAdded, but refreshes the row's account link instead.
    */
   private final void updateItemRemoved(ChessAccount account) {
      Iterator<Widget2> iterator = this.getChildren().iterator();

      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            if (!Intrinsics.areEqual(((ProfileStatsPage)element).getModel(), account)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      ProfileStatsPage page = (ProfileStatsPage)found;
      if (page != null) {
         page.refreshAccountLink();
      }

   }

   @Override
   public void onSelectionChanged(Object selection, boolean fromChildren) {
      // The change signal carries no value and is emitted before the base class handles the
      // selection.
      EmittersKt.emitUnit(this.selectionId.getOnChanged());
      super.onSelectionChanged(selection, fromChildren);
   }

   @Subscribe
   public final void onEvent(Refresh event) {
      this.refreshSelection();
   }

   /**
    * Returns the selected account's name; with no selection or a null name it falls back to the
    * manager's first account.
    */
   public final String getSelectionId() {
      ChessAccount selected = (ChessAccount)this.getSelection();
      if (selected != null) {
         String name = selected.getAccountName();
         if (name != null) {
            return name;
         }
      }

      // Falls back to the first known account
      ChessAccount first = AppAccessorsKt.getChessAccount(this).getFirstAccount();
      String result;
      if (first != null) {
         result = first.getAccountName();
      } else {
         // No accounts at all: the empty string stands for no selection.
         result = "";
      }

      return result;
   }

   public final MutableObservable<String> getSelectionIdProperty() {
      return this.selectionId;
   }

   public final void setSelectionId(String value) {
      // The value is looked up as an account id; an unknown value selects the first account
      // instead, which is null when the manager has none.
      ChessAccount found = AppAccessorsKt.getChessAccount(this).findAccountById(value);
      ChessAccount selection;
      if (found != null) {
         selection = found;
      } else {
         selection = AppAccessorsKt.getChessAccount(this).getFirstAccount();
      }

      this.setSelection(selection);
   }

   @Subscribe
   public final void onEvent(AccountSettingsChanged event) {
      // Emits the matching row's own change signal so it redraws from its model; rows for other
      // accounts are left alone.
      ChessAccount account = event.getAccount();
      Iterator<Widget2> iterator = this.getChildren().iterator();

      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            if (!Intrinsics.areEqual(((ProfileStatsPage)element).getModel(), account)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      ProfileStatsPage page = (ProfileStatsPage)found;
      if (page != null) {
         EmittersKt.emitUnit(page.getObservable().getOnChanged());
      }

   }

   @Subscribe
   public final void onEvent(AccountStatusChanged event) {
      // A status change refreshes the login button of that account's row.
      this.updateItemAdded(event.getAccount());
   }

   @Subscribe
   public final void onEvent(AccountConnecting event) {
      // While connecting, only the account link is refreshed.
      this.updateItemRemoved(event.getAccount());
   }

   @Subscribe
   public final void onEvent(AccountDisconnected event) {
      // A disconnect refreshes both the login button and the account link, each call searching the
      // rows on its own.
      this.updateItemAdded(event.getAccount());
      this.updateItemRemoved(event.getAccount());
   }
}
