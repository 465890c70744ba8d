package com.dorsatec.acidapechess.playerui.manager;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.SingletonPageNg;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayerManager;
import com.dorsatec.acidapechess.player.editor.EngineSelector;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;

import app.ui.widget.App;
import app.ui.widget.Destination;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Page listing human players, with a toolbar whose actions act on the selected player.
 */
public final class PlayerManagerPage extends ToolbarPanel implements SingletonPageNg, Disposable2 {
   public PlayerManagerPage(App app) {
      super(app);
      EngineSelector contents = PlayerWidgetFactory.createPlayerList(this);
      // Switched to human players before the list is installed as the page contents.
      contents.showHumanPlayers();
      // From here on contents is the widget addWidget returned; every action below reads its
      // selection.
      contents = this.addWidget(contents);
      ToolbarPanel.WidgetBuilder builder = this.get_actions();
      ActionIcons icons = ActionIcons.INSTANCE;
      // The second to last argument is the bit mask of parameters left at their defaults
      ToolbarPanel.WidgetBuilder.createWidgetDefault(builder, icons.addPlayerIcon(), null, null, TextUtils2.unchanged("Add player"), null, null, null, new AddPlayerAction(app), 118, null);
      // 110 = 2+4+8+32+64 marks slots 1, 2, 3, 5 and 6 as defaulted; slot 4, the enabled state, is
      // passed and is true while a player is selected.
      ToolbarPanel.WidgetBuilder.createWidgetDefault(builder, icons.removeIcon(), null, null, null, BooleanOperations.isNotNull(contents.getSelectionState()), null, null, new RemovePlayerAction(contents), 110, null);
      ToolbarPanel.WidgetBuilder.createWidgetDefault(builder, icons.settingsIcon(), null, null, null, BooleanOperations.isNotNull(contents.getSelectionState()), null, null, new ShowPlayerPropertiesAction(contents), 110, null);
      // Enabled only while the selection is a player other than the default; with nothing selected
      // it is disabled.
      ToolbarPanel.WidgetBuilder.createWidgetDefault(builder, icons.defaultIcon(), null, null, null, ObservableMappingKt.mapValue(contents.getSelectionState(), new IsNotDefaultPlayerFilter(builder)), null, null, new SetDefaultPlayerAction(builder, contents), 110, null);
   }

   @Override
   protected String getAnalyticsScreenClass() {
      return "HumanAacPlayerManager";
   }

   @Override
   public String getCompactTitle() {
      // Compact and full titles are the same text.
      return this.getTitle();
   }

   @Override
   public String getManualPageName() {
      return "playerManager";
   }

   @Override
   public Destination getIconNg() {
      return ActionIcons.INSTANCE.playerManagerIcon();
   }

   @Override
   public String getTitle() {
      return TextUtils2.unchanged("Player manager");
   }

   static final class AddPlayerAction extends Lambda<Unit> implements Function1<Widget2, Unit> {
      private final App app;

      public void execute(Widget2 widget) {
         HumanAacPlayer.Companion.showAddDialog(this.app);
      }

      @Override
      public Unit invoke(Widget2 widget) {
         this.execute(widget);
         return Unit.INSTANCE;
      }

      AddPlayerAction(App app) {
         super(1);
         this.app = app;
      }
   }

   /**
    * Maps a selection to whether "set default" applies; null maps to false.
    */
   static final class IsNotDefaultPlayerFilter extends Lambda<Boolean> implements Function1<BasePlayer, Boolean> {
      private final ToolbarPanel.WidgetBuilder $builder;

      @Override
      public final Boolean invoke(BasePlayer player) {
         boolean notDefault;
         // The default player is read again on every call, not captured when the page is built.
         if (player != null && !Intrinsics.areEqual(player, AppAccessorsKt.getHumanPlayerManager(this.$builder).getDefaultPlayer())) {
            notDefault = true;
         } else {
            notDefault = false;
         }

         return notDefault;
      }

      IsNotDefaultPlayerFilter(ToolbarPanel.WidgetBuilder builder) {
         super(1);
         this.$builder = builder;
      }
   }

   /**
    * Enabled for any non-null selection, but a selection that is not a HumanAacPlayer makes the
    * click do nothing.
    */
   static final class RemovePlayerAction extends Lambda<Unit> implements Function1<Widget2, Unit> {
      private final EngineSelector $contents;

      public void execute(Widget2 widget) {
         Object selection = this.$contents.getSelection();
         HumanAacPlayer player;
         if (selection instanceof HumanAacPlayer) {
            player = (HumanAacPlayer)selection;
         } else {
            player = null;
         }

         if (player != null) {
            player.askRemove();
         }

      }

      @Override
      public Unit invoke(Widget2 widget) {
         this.execute(widget);
         return Unit.INSTANCE;
      }

      RemovePlayerAction(EngineSelector contents) {
         super(1);
         this.$contents = contents;
      }
   }

   static final class SetDefaultPlayerAction extends Lambda<Unit> implements Function1<Widget2, Unit> {
      private final EngineSelector $contents;
      private final ToolbarPanel.WidgetBuilder $this_apply;

      public void execute(Widget2 widget) {
         // The manager is looked up through the builder at click time.
         HumanAacPlayerManager manager = AppAccessorsKt.getHumanPlayerManager(this.$this_apply);
         Object selection = this.$contents.getSelection();
         HumanAacPlayer player;
         if (selection instanceof HumanAacPlayer) {
            player = (HumanAacPlayer)selection;
         } else {
            player = null;
         }

         // A selection that is not a HumanAacPlayer reaches setDefaultPlayer as null; there is no
         // null check here, unlike the remove and properties actions.
         manager.setDefaultPlayer(player);
      }

      @Override
      public Unit invoke(Widget2 widget) {
         this.execute(widget);
         return Unit.INSTANCE;
      }

      SetDefaultPlayerAction(ToolbarPanel.WidgetBuilder builder, EngineSelector contents) {
         super(1);
         this.$this_apply = builder;
         this.$contents = contents;
      }
   }

   /**
    * Opens the edit dialog for the selected human player; other selections are ignored.
    */
   static final class ShowPlayerPropertiesAction extends Lambda<Unit> implements Function1<Widget2, Unit> {
      private final EngineSelector $contents;

      public void execute(Widget2 widget) {
         Object selection = this.$contents.getSelection();
         HumanAacPlayer player;
         if (selection instanceof HumanAacPlayer) {
            player = (HumanAacPlayer)selection;
         } else {
            player = null;
         }

         if (player != null) {
            player.openEditDialog();
         }

      }

      @Override
      public Unit invoke(Widget2 widget) {
         this.execute(widget);
         return Unit.INSTANCE;
      }

      ShowPlayerPropertiesAction(EngineSelector contents) {
         super(1);
         this.$contents = contents;
      }
   }
}
