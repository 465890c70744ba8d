package com.dorsatec.acidapechess.enginemanager;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.SingletonPageNg;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.player.editor.EngineSelector;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;

import app.ui.widget.App;
import app.ui.widget.Destination;
import app.ui.widget.Widget2;

/**
 * Engine list page with toolbar buttons for refresh, select, settings, confirm and reset. Each
 * button's enabled state follows the selector's selected engine.
 */
public final class EngineManagerPage extends ToolbarPanel implements SingletonPageNg {
   public EngineManagerPage(App app) {
      super(app);
      EngineSelector selector = this.add(PlayerWidgetFactory.createPlayerList(this));
      selector.showEnginePlayers();
      ToolbarPanel.WidgetBuilder toolbar = this.get_actions();
      ActionIcons icons = ActionIcons.INSTANCE;
      toolbar.createWidget(icons.refresh(), null, null, null, null, null, null, new RefreshEngineAction(this));
      // Select is enabled only for a non-null engine that the engine manager reports as
      // selectable.
      toolbar.createWidget(icons.select(), null, null, null, null,
            ObservableMappingKt.mapValue(selector.getSelectedEngineProperty(), new IsSelectableEngine(this)), null,
            new SetEngineAction(this, selector));
      // Settings and confirm need only a non-null selection. Their actions read the selected
      // engine without checking it.
      toolbar.createWidget(icons.settingsIcon(), null, null, TextUtils2.unchanged("Settings"), null,
            BooleanOperations.isNotNull(selector.getSelectedEngineProperty()), null, new ShowEngineInfoAction(selector));
      toolbar.createWidget(icons.getOkIcon(), null, null, null, null,
            BooleanOperations.isNotNull(selector.getSelectedEngineProperty()), null, new ConfirmEngineAction(this, selector));
      // Reset additionally requires the engine to have an engine name.
      toolbar.createWidget(icons.getResetIcon(), null, null, null, null,
            ObservableMappingKt.mapValue(selector.getSelectedEngineProperty(), IsValidEngine.INSTANCE), null,
            new ResetEngineAction(selector));
   }

   @Override
   public <T extends Widget2> T add(T widget) {
      return super.add(widget);
   }

   @Override
   public <T extends Widget2> T insert(int index, T widget) {
      return super.insert(index, widget);
   }

   @Override
   public String getCompactTitle() {
      // The title is read from a string resource by id.
      String title = AppAccessorsKt.getStringById(2131624114);
      return title;
   }

   @Override
   public Destination getIconNg() {
      return ActionIcons.INSTANCE.engine();
   }

   @Override
   public String getTitle() {
      String title = AppAccessorsKt.getStringById(2131624111);
      return title;
   }

   @Override
   protected String getAnalyticsScreenClass() {
      return "Engine";
   }

   @Override
   public String getManualPageName() {
      return "engineManager";
   }

   @Override
   public boolean getUseToolbar() {
      return true;
   }
}
