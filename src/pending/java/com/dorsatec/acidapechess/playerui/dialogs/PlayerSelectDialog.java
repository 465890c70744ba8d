package com.dorsatec.acidapechess.playerui.dialogs;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.player.editor.EngineSelector;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.Destination;
import app.ui.widget.SelectableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog listing players; checking one confirms it, and the caller reads the choice through
 * getSelectedPlayer.
 */
public final class PlayerSelectDialog extends ConfirmDialog {
   private final EngineSelector presenter;

   public PlayerSelectDialog(App app, String message, boolean showAddPlayer) {
      super(app);
      this.setMessage(message);
      this.setWidth(ConfirmDialog.computeWidth(app));
      this.setFocusContents(false);
      this.setScrollable(false);
      // Neither branch adds an OK button, so the dialog is confirmed only by checking a player in
      // the list.
      if (showAddPlayer) {
         ActionIcons icons = ActionIcons.INSTANCE;
         Destination addIcon = icons.addPlayerIcon();
         String addLabel = TextUtils2.unchanged("ADD PLAYER");
         // This action only calls addPlayer; it neither confirms nor cancels this dialog.
         this.createButton(addIcon, addLabel, new AddPlayerAction(app));
         final class CancelAction extends Lambda<Unit> implements Function1<ConfirmDialog, Unit> {
            public void execute(ConfirmDialog dialog) {
               PlayerSelectDialog.this.cancel();
            }

            @Override
            public Unit invoke(ConfirmDialog dialog) {
               this.execute(dialog);
               return Unit.INSTANCE;
            }

            CancelAction() {
               // The Lambda constructor argument is the function's arity, here one parameter.
               super(1);
            }
         }

         this.createButton(icons.cancelIcon(), TextUtils2.unchanged("CANCEL"), new CancelAction());
      } else {
         this.setButtonType(ConfirmDialog.ButtonType.CANCEL);
      }

      SelectableList playerList = PlayerWidgetFactory.createPlayerList(this);
      // Checking a player confirms the dialog right away
      final class SelectionListener extends Lambda<Unit> implements Function2<BasePlayer, Boolean, Unit> {
         public void execute(BasePlayer player, boolean checked) {
            // Unchecking a player leaves the dialog open.
            if (checked) {
               PlayerSelectDialog.this.confirm();
            }

         }

         @Override
         public Unit invoke(BasePlayer player, Boolean checked) {
            this.execute(player, checked);
            return Unit.INSTANCE;
         }

         SelectionListener() {
            super(2);
         }
      }

      playerList.setCheckedListener(new SelectionListener());
      // Throws ClassCastException here if setContents returns something other than an
      // EngineSelector; the three accessors below all rely on this field.
      this.presenter = (EngineSelector)this.add(playerList);
   }

   public final BasePlayer getSelectedPlayer() {
      return this.presenter.getSelection();
   }

   public final void setSelectionFilter(Function1<? super BasePlayer, Boolean> filter) {
      this.presenter.setPlayerFilter(filter);
   }

   public final void setSelectedPlayer(BasePlayer player) {
      this.presenter.setSelection(player);
   }

   /**
    * Static, so it keeps no reference to the dialog, only to the App it adds the player to.
    */
   static final class AddPlayerAction extends Lambda<Unit> implements Function1<ConfirmDialog, Unit> {
      private final App app;

      public void execute(ConfirmDialog dialog) {
         HumanAacPlayer.Companion.showAddDialog(this.app);
      }

      @Override
      public Unit invoke(ConfirmDialog dialog) {
         this.execute(dialog);
         return Unit.INSTANCE;
      }

      AddPlayerAction(App app) {
         super(1);
         this.app = app;
      }
   }
}
