package com.dorsatec.acidapechess.engine.widgets;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.core.EnginePersonalityManager;
import com.dorsatec.acidapechess.picker.PickerFactoriesKt;
import com.dorsatec.acidapechess.picker.StrengthSlider2;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.editor.EngineSelector;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LayoutFlags;
import app.ui.widget.LinearContainer;
import app.ui.widget.Stepper;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Iterator;
import java.util.List;

/**
 * Engine options panel. Combines an engine selector with
 *
 * - A personality dropdown
 * - A personality view for engines that use personality kinds
 * - An optional boards stepper
 * - A strength slider, enabled for auto-detected engines
 *
 * The chosen personality is stored per engine under [personalityKindId].
 */
public final class PersonalityPanel extends LinearContainer {
   static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(PersonalityPanel.class, "personalityContentDescription", "getPersonalityContentDescription()Ljava/lang/String;", 0))};
   private final boolean showBoards;
   private final EngineSelector playerSelector;
   private final PersonalityPanel2 personalityDropdown;
   private final PersonalityView personalityListView;
   private final StrengthSlider2 engineToggle;
   private final String personalityKindId;
   private final ReferenceDelegate contentDescriptionDelegate;
   /**
    * May be null; invokeCallback then does nothing.
    */
   private Function0<Unit> onSelectionChanged;
   /**
    * Stays null when showBoards is false.
    */
   private Stepper boardsLabel;


    public final Stepper getBoardsLabel() {
        return this.boardsLabel;
    }

    public final EngineSelector getPlayerSelector() {
        return this.playerSelector;
    }

    /**
     * Reads from whichever personality view is visible. Returns null when neither is visible: for
     * auto-detected engines, or when the engine has no personalities.
     */
    public final EnginePersonality getSelectedPersonality() {
        return personalityDropdown.isVisible()
                ? personalityDropdown.getModel()
                : (personalityListView.isVisible() ? personalityListView.getModel().getPersonality() : null);
    }

    /**
     * Returns the slider strength only while the slider is enabled, which happens only for
     * auto-detected engines. Otherwise returns -1.
     */
    public final int getSelectedBoards() {
        return engineToggle.isEnabled() ? engineToggle.getStrength() : -1;
    }

    public final StrengthSlider2 getEngineToggle() {
        return engineToggle;
    }

    public final void setOnSelectionChanged(Function0<Unit> function) {
        this.onSelectionChanged = function;
    }

    public final void setPersonalityContentDescription(String desc) {
        contentDescriptionDelegate.setValue(this, $$delegatedProperties[0], desc);
    }

    public final String getPersonalityKindId() {
        return personalityKindId;
    }

    public static final PersonalityPanel2 accessPersonalityDropdown(PersonalityPanel panel) {
        return panel.personalityDropdown;
    }

    public static final void accessInvokeCallback(PersonalityPanel panel) {
        panel.invokeCallback();
    }

    public static final void accessApplyPlayer(PersonalityPanel panel, BasePlayer player) {
        panel.applyPlayer(player);
    }

    private final void invokeCallback() {
        Function0<Unit> onSelectionChanged = this.onSelectionChanged;
        if (onSelectionChanged != null) {
         onSelectionChanged.invoke();
      }

   }

   // Shows either the dropdown, the personality-kind view or the strength slider, depending on the player's engine.
   private final void applyPlayer(BasePlayer player) {
      // A null player, engine config or personality list all become an empty list.
      EngineConfig listConfig;
      List<EnginePersonality> personalities;
      if (player == null || (listConfig = player.getEngineConfig()) == null || (personalities = listConfig.getPersonalities()) == null) {
         personalities = CollectionsKt.emptyList();
      }
      boolean isEngine = false;
      EngineConfig kindConfig;
      boolean usesKinds;
      if (player != null && (kindConfig = player.getEngineConfig()) != null) {
         usesKinds = kindConfig.hasPersonalityKinds();
      } else {
         usesKinds = false;
      }
      String personalityKind = null;
      EngineConfig savedConfig;
      String id;
      if (player != null && (savedConfig = player.getEngineConfig()) != null) {
         // The saved id is stored per personalityKindId and engine name key. It is null when there
         // is no player or config.
         id = AppAccessorsKt.getEngineManager(this).getPersonalityManager().getTag(this.personalityKindId, savedConfig.getNameKey());
      } else {
         id = null;
      }
      Iterator<EnginePersonality> iterator = personalities.iterator();
      EnginePersonality currentSaved = null;

      // Picks the first personality whose id equals the saved id. areEqual also matches null to
      // null.
      while (iterator.hasNext()) {
         EnginePersonality element = iterator.next();
         if (Intrinsics.areEqual(element.getId(), id)) {
            currentSaved = element;
            break;
         }
      }

      // Falls back to the engine's default personality when nothing is saved or the saved id is
      // not in the list.
      if (currentSaved == null) {
         if (player != null) {
            EngineConfig defaultConfig = player.getEngineConfig();
            if (defaultConfig != null) {
               currentSaved = defaultConfig.getDefaultPersonality();
            } else {
               currentSaved = null;
            }
         } else {
            currentSaved = null;
         }
      }

      if (player != null) {
         EngineConfig engineConfig = player.getEngineConfig();
         if (engineConfig != null && engineConfig.isAutoDetect()) {
            isEngine = true;
         }
      }

      // Exactly one mode is shown. The dropdown is used for a non-auto-detect engine with
      // personalities and no kinds; the kinds view is used when it has kinds; the slider is used
      // otherwise. Hidden widgets keep their space so the layout does not shift.
      this.personalityDropdown.setPersonalities(!isEngine && !personalities.isEmpty() && !usesKinds ? personalities : CollectionsKt.emptyList());
      this.personalityDropdown.setModel(!isEngine && !personalities.isEmpty() && !usesKinds ? currentSaved : null);
      this.personalityDropdown.setVisibility(!isEngine && !personalities.isEmpty() && !usesKinds ? Widget2.Visibility.VISIBLE : Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE);
      PersonalityView listView = this.personalityListView;
      PersonalityView.PersonalityModel model;
      if (!isEngine && !personalities.isEmpty() && usesKinds) {
         if (player != null) {
            EngineConfig engineConfig = player.getEngineConfig();
            if (engineConfig != null) {
               // The engine's extra args are shown as the personality kind.
               personalityKind = engineConfig.getExtraArgs();
            }
         }
         model = new PersonalityView.PersonalityModel(personalities, personalityKind, currentSaved);
      } else {
         List<EnginePersonality> empty = CollectionsKt.emptyList();
         // When hidden, the kinds view gets an empty model so it holds no stale selection.
         model = new PersonalityView.PersonalityModel(empty, null, null);
      }

      listView.setModel(model);
      this.personalityListView.setVisibility(!isEngine && !personalities.isEmpty() && usesKinds ? Widget2.Visibility.VISIBLE : Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE);
      this.engineToggle.setEnabled(isEngine);
      // The slider stays visible but disabled when a non-auto-detect engine has no personalities.
      this.engineToggle.setVisibility(!isEngine && !personalities.isEmpty() ? Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE : Widget2.Visibility.VISIBLE);
   }

   public PersonalityPanel(App n, boolean showBoards, String personalityKindId) {
      super(n);
      this.showBoards = showBoards;
      this.personalityKindId = personalityKindId;
      // The accessor reads personalityDropdown, which is only assigned further down in this
      // constructor.
      this.contentDescriptionDelegate = ReferenceDelegates.create(this, ContentDescriptionAccessor.INSTANCE);
      EngineSelector selectorObj = PlayerWidgetFactory.createPlayerList(this);
      selectorObj.setFillWidth(true);
      selectorObj.showEnginePlayers();
      this.playerSelector = this.add(selectorObj);
      LinearContainer container = ComponentFactory.createLinearContainer(this);
      container.useVerticalStyle();
      container.setFillHeight(true);
      if (showBoards) {
         Stepper stepper = ComponentFactory.createStepper(container);
         stepper.setCompact(true);
         stepper.setGravityHorizontalCenter();
         stepper.setDescription(TextUtils2.unchanged("boards"));
         // The board count ranges from 2 to 16. Only committed values notify the callback.
         stepper.setMinValue(2);
         stepper.setMaxValue(16);
         final class BoardsChangeCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
               PersonalityPanel.accessInvokeCallback(PersonalityPanel.this);
               return Unit.INSTANCE;
            }

            BoardsChangeCallback() {
               super(0);
            }
         }

         stepper.setOnValueCommitted(new BoardsChangeCallback());
         this.boardsLabel = container.add(stepper);
      }

      ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(container);
      wrapper.setFillWidth(true);
      wrapper.setGravityHorizontalCenter();
      PersonalityPanel2 dropdown = PersonalityPanelKt.createLogPanel(wrapper);
      dropdown.fillParent();
      dropdown.setFillWidth(true);
      LayoutFlags flags = LayoutFlags.INSTANCE;
      int horizontal = flags.getCenterHorizontal();
      dropdown.setButtonGravity(flags.getCenterVertical() | horizontal);
      final class PersonalityChangeListener extends Lambda implements Function1 {
         PersonalityChangeListener() {
            super(1);
         }

         @Override
         public Object invoke(Object p1) {
            // Saves the choice for the engine selected at that moment, under personalityKindId. A
            // null selection saves a null id. Nothing is saved when no engine is selected.
            EngineConfig engine = PersonalityPanel.this.getPlayerSelector().getSelectedEngine();
            if (engine != null) {
               EnginePersonalityManager personalityManager = AppAccessorsKt.getEngineManager(dropdown).getPersonalityManager();
               String kindId = PersonalityPanel.this.getPersonalityKindId();
               String engineName = engine.getNameKey();
               EnginePersonality selectedPersonality = dropdown.getModel();
               personalityManager.setTag(kindId, engineName, selectedPersonality != null ? selectedPersonality.getId() : null);
            }
            return Unit.INSTANCE;
         }
      }

      BindingKt.subscribe(dropdown.getModelObservable(), new PersonalityChangeListener());
      this.personalityDropdown = wrapper.add(dropdown);
      PersonalityView view = PersonalityPanelKt.createPersonalityView(wrapper);
      view.fillParent();
      view.setFillHeight(true);
      view.setGravityHorizontalCenter();
      final class PersonalityKindChangeListener extends Lambda implements Function1 {
         PersonalityKindChangeListener() {
            super(1);
         }

         @Override
         public Object invoke(Object p1) {
            // Same persistence as the dropdown listener, but reads the selection from the kinds
            // view's model.
            EngineConfig engine = PersonalityPanel.this.getPlayerSelector().getSelectedEngine();
            if (engine != null) {
               EnginePersonalityManager personalityManager = AppAccessorsKt.getEngineManager(view).getPersonalityManager();
               String kindId = PersonalityPanel.this.getPersonalityKindId();
               String engineName = engine.getNameKey();
               EnginePersonality selectedPersonality = view.getModel().getPersonality();
               personalityManager.setTag(kindId, engineName, selectedPersonality != null ? selectedPersonality.getId() : null);
            }
            return Unit.INSTANCE;
         }
      }

      BindingKt.subscribe(view.getModelObservable(), new PersonalityKindChangeListener());
      this.personalityListView = wrapper.add(view);
      StrengthSlider2 toggle = PickerFactoriesKt.createStrengthSlider(wrapper);
      toggle.fillParent();
      toggle.setFillHeight(true);
      toggle.setGravityHorizontalCenter();
      final class RefreshCallback extends Lambda implements Function0 {
         RefreshCallback() {
            super(0);
         }

         @Override
         public Object invoke() {
            PersonalityPanel.accessInvokeCallback(PersonalityPanel.this);
            return Unit.INSTANCE;
         }
      }

      // Notifies the selection callback when the slider reports it is done.
      toggle.setOnDone(new RefreshCallback());
      this.engineToggle = wrapper.add(toggle);
      container.add(wrapper);
      this.add(container);
      final class PlayerSelectionListener extends Lambda implements Function2 {

         PlayerSelectionListener() {
            super(2);
         }

         @Override
         public Object invoke(Object pickedPlayer, Object selected) {
            // The player is applied first, so the getters already reflect the new player when the
            // callback runs.
            PersonalityPanel.accessApplyPlayer(PersonalityPanel.this, (BasePlayer) pickedPlayer);
            PersonalityPanel.accessInvokeCallback(PersonalityPanel.this);
            return Unit.INSTANCE;
         }
      }

      this.playerSelector.setCheckedListener(new PlayerSelectionListener());
      // Initial state with no player: the list is empty and the engine is not auto-detected, so
      // both personality views are hidden and the slider is visible but disabled.
      this.applyPlayer(null);
   }
}
