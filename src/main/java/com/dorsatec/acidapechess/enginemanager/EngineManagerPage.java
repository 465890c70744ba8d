/*
 * Builds the engine manager page: an engine list from PlayerWidgetFactory, then a toolbar of five
 * labeled buttons. Four buttons have their enabled property bound one way to a value derived from
 * the selector's selected-engine property. Each click handler reads the selection again at click
 * time, and none of them checks for null, so the bindings are what keep a null engine from
 * reaching them. The remaining overrides supply the titles, icon, analytics name and manual page
 * name, and turn the toolbar on.
 */
package com.dorsatec.acidapechess.enginemanager;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.SingletonPageNg;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.picker.TimeControlLayout;
import com.dorsatec.acidapechess.player.editor.EngineSelector;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.Destination;
import app.ui.widget.LabeledItem;
import app.ui.widget.Widget2;

/**
 * Engine list page with toolbar buttons for refresh, delete, settings, clone and reset. Each
 * button's enabled state follows the selector's selected engine.
 */
public final class EngineManagerPage extends ToolbarPanel implements SingletonPageNg {
   public EngineManagerPage(App app) {
      super(app);
      // The selector must exist before the toolbar is built, because every binding and most
      // actions below hold it.
      EngineSelector selector = this.add(PlayerWidgetFactory.createPlayerList(this));
      selector.showEnginePlayers();
      // The listed engines show their ratings: the rating list is fetched when it is stale.
      AppAccessorsKt.getEloDatabase(this).forceRefresh();
      // One LabeledItem variable is reused for all five buttons. Each button is created,
      // configured, given its action and added before the variable is reassigned, so each action
      // captures its own button.
      TimeControlLayout toolbar = this.getToolbar();
      LabeledItem button = ComponentFactory.createLabeledItem(toolbar);
      ActionIcons icons = ActionIcons.INSTANCE;
      button.setImage(icons.refresh());
      // Refresh has no enabled binding, so it does not depend on the selection.
      button.setOnClick(new RefreshEngineAction(button));
      toolbar.add(button);
      button = ComponentFactory.createLabeledItem(toolbar);
      button.setImage(icons.select());
      button.setContentDescription(TextUtils2.unchanged("Delete"));
      // Delete is enabled only for a non-null engine that the engine manager can delete.
      BindingKt.bindOneWay(button.getEnabledProperty(), ObservableMappingKt.mapValue(selector.getSelectedEngineProperty(), new IsSelectableEngine(button)));
      // The action finds the engine manager through this button, as the enabled check does, and
      // deletes whatever is selected at click time.
      button.setOnClick(new SetEngineAction(button, selector));
      toolbar.add(button);
      button = ComponentFactory.createLabeledItem(toolbar);
      button.setImage(icons.settingsIcon());
      button.setContentDescription(TextUtils2.unchanged("Settings"));
      // Settings and clone need only a non-null selection. Their actions read the selected
      // engine without checking it.
      BindingKt.bindOneWay(button.getEnabledProperty(), BooleanOperations.isNotNull(selector.getSelectedEngineProperty()));
      button.setOnClick(new ShowEngineInfoAction(selector));
      toolbar.add(button);
      button = ComponentFactory.createLabeledItem(toolbar);
      button.setImage(icons.confirm());
      button.setContentDescription(TextUtils2.unchanged("Clone"));
      BindingKt.bindOneWay(button.getEnabledProperty(), BooleanOperations.isNotNull(selector.getSelectedEngineProperty()));
      button.setOnClick(new ConfirmEngineAction(button, selector));
      toolbar.add(button);
      button = ComponentFactory.createLabeledItem(toolbar);
      button.setImage(icons.getResetIcon());
      // Reset is enabled only for a non-null engine whose hasEngineName() is true, through
      // IsValidEngine.
      BindingKt.bindOneWay(button.getEnabledProperty(), ObservableMappingKt.mapValue(selector.getSelectedEngineProperty(), IsValidEngine.INSTANCE));
      button.setOnClick(new ResetEngineAction(selector));
      toolbar.add(button);
   }

   /**
    * Delegates to ToolbarPanel and returns the added widget typed as passed in, which keeps the
    * selector typed as EngineSelector in the constructor.
    */
   @Override
   public <T extends Widget2> T add(T widget) {
      return super.add(widget);
   }

   /**
    * Delegates to ToolbarPanel with the index passed through unchanged.
    */
   @Override
   public <T extends Widget2> T insert(int index, T widget) {
      return super.insert(index, widget);
   }

   @Override
   public String getCompactTitle() {
      // Looked up from a string resource id on every call. Nothing is cached.
      String title = AppAccessorsKt.getStringById(2131624114);
      return title;
   }

   @Override
   public Destination getIconNg() {
      return ActionIcons.INSTANCE.engine();
   }

   @Override
   public String getTitle() {
      // Full title, from a different string resource than the compact title.
      String title = AppAccessorsKt.getStringById(2131624111);
      return title;
   }

   @Override
   protected String getAnalyticsScreenClass() {
      // Fixed name reported as the analytics screen class.
      return "Engine";
   }

   @Override
   public String getManualPageName() {
      return "engineManager";
   }

   @Override
   public boolean getUseToolbar() {
      // Reports that this page uses a toolbar, matching the buttons the constructor adds through
      // getToolbar().
      return true;
   }
}
