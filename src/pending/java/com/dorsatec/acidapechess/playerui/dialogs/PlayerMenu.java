package com.dorsatec.acidapechess.playerui.dialogs;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.EngineSettingsScreen;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EngineSupportKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.player.core.EnginePlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;

import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Context menu for an engine player, titled with its name. Package info and Remove appear only
 * when their conditions hold; the add items depend on the flags.
 */
public final class PlayerMenu extends ActionSheet {
   private final boolean addEngineEnabled;
   private final boolean addPlayerEnabled;
   private final EnginePlayer player;

   public PlayerMenu(EnginePlayer player, boolean showAddPlayer, boolean showAddEngine) {
      super(player.getApp(), player.getName());
      this.player = player;
      this.addPlayerEnabled = showAddPlayer;
      this.addEngineEnabled = showAddEngine;
      // Checked once, when the menu is built; items are never added or removed afterwards.
      if (player.getEngine().getPackageName() != null) {
         final class PackageInfoAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
               this.execute();
               return Unit.INSTANCE;
            }

            public void execute() {
               // Reads the engine through getPlayer() at click time rather than keeping the engine
               // from build time.
               PlayerMenu.this.getPlayer().getEngine().openAppSettings();
            }

            PackageInfoAction() {
               super(0);
            }
         }

         this.addItem(ActionIcons.INSTANCE.packageIcon(), TextUtils2.unchanged("Package info"), new PackageInfoAction());
      }

      ActionIcons icons = ActionIcons.INSTANCE;
      final class SettingsAction extends Lambda<Unit> implements Function0<Unit> {
         @Override
         public Unit invoke() {
            this.execute();
            return Unit.INSTANCE;
         }

         /**
          * Each click builds a new settings screen for the player's engine.
          */
         public void execute() {
            (new EngineSettingsScreen(PlayerMenu.this.getPlayer().getEngine())).show();
         }

         SettingsAction() {
            super(0);
         }
      }

      this.addItem(icons.settingsIcon(), TextUtils2.unchanged("Settings"), new SettingsAction());
      final class CloneAction extends Lambda<Unit> implements Function0<Unit> {
         @Override
         public Unit invoke() {
            this.execute();
            return Unit.INSTANCE;
         }

         public void execute() {
            // The engine manager is found through this menu, so cloning uses the same manager as
            // the canDeleteEngine check.
            AppAccessorsKt.getEngineManager(PlayerMenu.this).duplicateEngine(PlayerMenu.this.getPlayer().getEngine());
         }

         CloneAction() {
            super(0);
         }
      }

      this.addItem(icons.cloneIcon(), TextUtils2.unchanged("Clone"), new CloneAction());
      // canDeleteEngine is asked only while building; deleteEngine runs on click without asking
      // again.
      if (AppAccessorsKt.getEngineManager(this).canDeleteEngine(player.getEngine())) {
         final class RemoveAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
               this.execute();
               return Unit.INSTANCE;
            }

            public void execute() {
               AppAccessorsKt.getEngineManager(PlayerMenu.this).deleteEngine(PlayerMenu.this.getPlayer().getEngine());
            }

            RemoveAction() {
               super(0);
            }
         }

         this.addItem(icons.removeEngineIcon(), TextUtils2.unchanged("Remove"), new RemoveAction());
      }

      // Added whether or not an add item follows, so with both flags false the menu ends with this
      // separator.
      this.addSeparator();
      if (showAddPlayer) {
         final class AddPlayerAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
               this.execute();
               return Unit.INSTANCE;
            }

            public void execute() {
               HumanAacPlayer.Companion.showAddDialog(PlayerMenu.this.getApp());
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
               // This item only shows the unsupported notice; no engine is added.
               EngineSupportKt.showUnsupportedNotice(AppAccessorsKt.getEngineManager(PlayerMenu.this));
            }

            AddEngineAction() {
               super(0);
            }
         }

         this.addItem(icons.addEngineIcon(), TextUtils2.unchanged("Add another engine"), new AddEngineAction());
      }

   }

   public final EnginePlayer getPlayer() {
      return this.player;
   }
}
