package com.dorsatec.acidapechess.playerui.dialogs;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EngineSupportKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;

import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Context menu for a human player, titled with its name, offering default, properties, remove and
 * the optional add items.
 */
public final class HumanPlayerMenu extends ActionSheet {
   private final boolean addEngineEnabled;
   private final boolean addPlayerEnabled;
   private final HumanAacPlayer player;

   public HumanPlayerMenu(HumanAacPlayer player, boolean showAddPlayer, boolean showAddEngine) {
      super(player.getApp(), player.getName());
      this.player = player;
      this.addPlayerEnabled = showAddPlayer;
      this.addEngineEnabled = showAddEngine;
      // areEqual is null-aware, so if there is no default player (null) the player differs from it
      // and the item is shown.
      if (!Intrinsics.areEqual(player, AppAccessorsKt.getHumanPlayerManager(this).getDefaultPlayer())) {
         final class DefaultAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
               this.execute();
               return Unit.INSTANCE;
            }

            public void execute() {
               AppAccessorsKt.getHumanPlayerManager(HumanPlayerMenu.this).setDefaultPlayer(HumanPlayerMenu.this.getPlayer());
            }

            DefaultAction() {
               super(0);
            }
         }

         this.addItem(ActionIcons.INSTANCE.defaultIcon(), TextUtils2.unchanged("Set as default"), new DefaultAction());
         // Inside the branch, so this separator appears only together with "Set as default".
         this.addSeparator();
      }

      ActionIcons icons = ActionIcons.INSTANCE;
      final class PropertiesAction extends Lambda<Unit> implements Function0<Unit> {
         @Override
         public Unit invoke() {
            this.execute();
            return Unit.INSTANCE;
         }

         public void execute() {
            HumanPlayerMenu.this.getPlayer().openEditDialog();
         }

         PropertiesAction() {
            super(0);
         }
      }

      this.addItem(icons.settingsIcon(), TextUtils2.unchanged("Properties"), new PropertiesAction());
      final class RemoveAction extends Lambda<Unit> implements Function0<Unit> {
         @Override
         public Unit invoke() {
            this.execute();
            return Unit.INSTANCE;
         }

         public void execute() {
            // Same removal call as the player manager page's remove action.
            HumanPlayerMenu.this.getPlayer().askRemove();
         }

         RemoveAction() {
            super(0);
         }
      }

      this.addItem(icons.removeIcon(), TextUtils2.unchanged("Remove"), new RemoveAction());
      // Always added, even when no add item follows.
      this.addSeparator();
      if (showAddPlayer) {
         final class AddPlayerAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
               this.execute();
               return Unit.INSTANCE;
            }

            public void execute() {
               HumanAacPlayer.Companion.showAddDialog(HumanPlayerMenu.this.getApp());
            }

            AddPlayerAction() {
               super(0);
            }
         }

         this.addItem(icons.addPlayerIcon(), TextUtils2.unchanged("Add another player"), new AddPlayerAction());
      }

      if (showAddEngine) {
         final class AddEngineAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
               this.execute();
               return Unit.INSTANCE;
            }

            public void execute() {
               // Only shows the unsupported notice; no engine is added.
               EngineSupportKt.showUnsupportedNotice(AppAccessorsKt.getEngineManager(HumanPlayerMenu.this));
            }

            AddEngineAction() {
               super(0);
            }
         }

         this.addItem(icons.addEngineIcon(), TextUtils2.unchanged("Add another engine"), new AddEngineAction());
      }

   }

   public final HumanAacPlayer getPlayer() {
      return this.player;
   }
}
