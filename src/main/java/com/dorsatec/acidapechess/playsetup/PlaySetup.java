/*
 * Builds a player setup panel with a player selector, a strength slider, two personality panels,
 * time control settings sharing a container with a physical clock section, and a location icon.
 * The player, strength, game time and content description accessors go through delegates whose
 * provider classes map this PlaySetup to property references on child widgets, each paired with an
 * entry of $$delegatedProperties. A player change runs updateControls, which chooses which of the
 * slider and personality panels shows and fills them; picker edits are re-emitted on the
 * personality property and remembered per engine in personalityIds. A clock state swaps the time
 * settings for ClockSection, and getEffectiveGameTime prefers the clock's time.
 */
package com.dorsatec.acidapechess.playsetup;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ReadOnlyDelegate;
import com.pelnoria.apeapp.core.ReadOnlyDelegates;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;

import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPicker;
import com.dorsatec.acidapechess.engine.widgets.PersonalityInfoView;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.picker.StrengthSlider2;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.editor.PlayerSelector;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;
import com.dorsatec.acidapechess.playdialog.core.PhysicalClockState;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;
import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Children are added in order: first the root section, then the location icon.
 */
public final class PlaySetup extends ContainerWrapper {
   /**
    * Reads and writes the PlayerSelector's selection through PlayerSelectionAccessor, using
    * $$delegatedProperties[0].
    */
   private final ReferenceDelegate playerDelegate;
   /**
    * Exposes the selector's selection property; the constructor observes it so that updateControls
    * runs on every player change.
    */
   private final ReadOnlyDelegate playerPropertyDelegate;
   private final ReferenceDelegate playerIdDelegate;
   private final ReadOnlyDelegate playerIdPropertyDelegate;
   /**
    * Strength as an int, stored in the StrengthSlider2 and boxed and unboxed by StrengthAccessor.
    */
   private final ReferenceDelegate strengthDelegate;
   private final ReadOnlyDelegate strengthPropertyDelegate;
   /**
    * Flow property over PersonalityProvider(this). It holds no value of its own but reads and
    * writes through getPersonality and setPersonality, and both picker forwarders emit its
    * onChanged.
    */
   private final MutableObservable<EnginePersonality> personalityDelegate;
   /**
    * Maps an engine's name key to the id of the personality last chosen for it.
    * PersonalityMemorizer writes it and updateControls reads it; a new choice for the same engine
    * overwrites the old entry.
    */
   private final HashMap<String, String> personalityIds;
   /**
    * Game time as held by the TimeControlView, reached through GameTimeAccessor's getTime and
    * updateTime.
    */
   private final ReferenceDelegate gameTimeDelegate;
   private final ReadOnlyDelegate gameTimePropertyDelegate;
   /**
    * Physical clock state, starting as null; ClockVisibilityUpdater receives this PlaySetup and
    * each new value, hands the value to ClockSection and swaps the visibilities.
    */
   private final ObservableProperty physicalClockStateDelegate;
   /**
    * This delegate and the next eleven each forward one content description string to a child
    * widget through a matching accessor; their setters use $$delegatedProperties indices 9 to 20.
    */
   private final ReferenceDelegate playerDescriptionDelegate;
   private final ReferenceDelegate strengthDescriptionDelegate;
   private final ReferenceDelegate personalityDescriptionDelegate;
   private final ReferenceDelegate comparablePersonalityDescriptionDelegate;
   private final ReferenceDelegate timeDescriptionDelegate;
   private final ReferenceDelegate decrementMinutesDescriptionDelegate;
   private final ReferenceDelegate incrementMinutesDescriptionDelegate;
   private final ReferenceDelegate decrementSecondsDescriptionDelegate;
   private final ReferenceDelegate incrementSecondsDescriptionDelegate;
   private final ReferenceDelegate decrementIncrementDescriptionDelegate;
   private final ReferenceDelegate incrementIncrementDescriptionDelegate;
   private final ReferenceDelegate timeControlSettingsDescriptionDelegate;
   /**
    * The child widget fields below are assigned in the constructor from the result of add, cast
    * where the factory returns a plain Widget2.
    */
   private final PlayerSelector playerSelection;
   private final StrengthSlider2 strengthSlider;
   private final ContainerWrapper strengthSliderView;
   /**
    * Single-personality panel, shown when the engine has personalities, is not auto-detect and
    * lacks multiPv.
    */
   private final PersonalityInfoView personalityPicker;
   private final ContainerWrapper personalityPickerView;
   /**
    * Comparable picker, shown instead when the engine has personalities, is not auto-detect and
    * has multiPv; its model also carries the engine's extra args.
    */
   private final PersonalityPicker comparablePersonalityPicker;
   private final ContainerWrapper comparablePersonalityPickerView;
   private final TimeControlView timeControlSettings;
   private final ClockSection clockSection;
   /**
    * Property references indexed 0 to 20 in a fixed order, which every delegate call repeats by
    * number, for example strength at 4 and strengthContentDescription at 10. Inserting or
    * reordering an entry shifts every later index and pairs getters and setters with the wrong
    * reference.
    */
   static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "player", "getPlayer()Lcom/dorsatec/acidapechess/player/core/BasePlayer;", 0)),
       Reflection.property1(new PropertyReference1Impl(PlaySetup.class, "playerProperty", "getPlayerProperty()Lcom/pelnoria/apeapp/core/observables/DelegableObservableProperty;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "playerId", "getPlayerId()Ljava/lang/String;", 0)),
       Reflection.property1(new PropertyReference1Impl(PlaySetup.class, "playerIdProperty", "getPlayerIdProperty()Lcom/pelnoria/apeapp/core/observables/DelegableObservableProperty;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "strength", "getStrength()I", 0)),
       Reflection.property1(new PropertyReference1Impl(PlaySetup.class, "strengthProperty", "getStrengthProperty()Lcom/pelnoria/apeapp/core/observables/DelegableObservableProperty;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "gameTime", "getGameTime()Lcom/dorsatec/acidapechess/core/GameTime;", 0)),
       Reflection.property1(new PropertyReference1Impl(PlaySetup.class, "gameTimeProperty", "getGameTimeProperty()Lcom/pelnoria/apeapp/core/observables/ObservableProperty;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "physicalClockState", "getPhysicalClockState()Lcom/dorsatec/acidapechess/playdialog/core/PhysicalClockPlayerConfiguratorState;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "playerContentDescription", "getPlayerContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "strengthContentDescription", "getStrengthContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "personalityContentDescription", "getPersonalityContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "comparablePersonalityContentDescription", "getComparablePersonalityContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "timeContentDescription", "getTimeContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "decrementMinutesContentDescription", "getDecrementMinutesContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "incrementMinutesContentDescription", "getIncrementMinutesContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "decrementSecondsContentDescription", "getDecrementSecondsContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "incrementSecondsContentDescription", "getIncrementSecondsContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "decrementIncrementContentDescription", "getDecrementIncrementContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "incrementIncrementContentDescription", "getIncrementIncrementContentDescription()Ljava/lang/String;", 0)),
       Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlaySetup.class, "timeControlSettingsContentDescription", "getTimeControlSettingsContentDescription()Ljava/lang/String;", 0))
   };

   /**
    * All delegates are created before any widget exists. The layout is then built top-down, and
    * the player observer and the personality memorizer are attached last.
    */
   public PlaySetup(App app, Destination location, String title) {
      super(app);
      this.playerDelegate = ReferenceDelegates.create(this, PlayerSelectionProvider.INSTANCE);
      this.playerPropertyDelegate = ReadOnlyDelegates.create(this, PlayerSelectionPropertyProvider.INSTANCE);
      this.playerIdDelegate = ReferenceDelegates.create(this, PlayerSelectionIdProvider.INSTANCE);
      this.playerIdPropertyDelegate = ReadOnlyDelegates.create(this, PlayerSelectionIdPropertyProvider.INSTANCE);
      this.strengthDelegate = ReferenceDelegates.create(this, StrengthProvider.INSTANCE);
      this.strengthPropertyDelegate = ReadOnlyDelegates.create(this, StrengthPropertyProvider.INSTANCE);
      this.personalityDelegate = ObservableFactoryKt.createFlowProperty(new PersonalityProvider(this));
      this.personalityIds = new HashMap<>();
      this.gameTimeDelegate = ReferenceDelegates.create(this, GameTimeProvider.INSTANCE);
      this.gameTimePropertyDelegate = ReadOnlyDelegates.create(this, GameTimePropertyProvider.INSTANCE);
      this.physicalClockStateDelegate = ValueStates.pairState(this, null, ClockVisibilityUpdater.INSTANCE);
      this.playerDescriptionDelegate = ReferenceDelegates.create(this, PlayerSelectionDescriptionProvider.INSTANCE);
      this.strengthDescriptionDelegate = ReferenceDelegates.create(this, StrengthDescriptionProvider.INSTANCE);
      this.personalityDescriptionDelegate = ReferenceDelegates.create(this, PersonalityDescriptionProvider.INSTANCE);
      this.comparablePersonalityDescriptionDelegate = ReferenceDelegates.create(this, ComparablePersonalityDescriptionProvider.INSTANCE);
      this.timeDescriptionDelegate = ReferenceDelegates.create(this, TimeDescriptionProvider.INSTANCE);
      this.decrementMinutesDescriptionDelegate = ReferenceDelegates.create(this, DecrementMinutesDescriptionProvider.INSTANCE);
      this.incrementMinutesDescriptionDelegate = ReferenceDelegates.create(this, IncrementMinutesDescriptionProvider.INSTANCE);
      this.decrementSecondsDescriptionDelegate = ReferenceDelegates.create(this, DecrementSecondsDescriptionProvider.INSTANCE);
      this.incrementSecondsDescriptionDelegate = ReferenceDelegates.create(this, IncrementSecondsDescriptionProvider.INSTANCE);
      this.decrementIncrementDescriptionDelegate = ReferenceDelegates.create(this, DecrementIncrementDescriptionProvider.INSTANCE);
      this.incrementIncrementDescriptionDelegate = ReferenceDelegates.create(this, IncrementIncrementDescriptionProvider.INSTANCE);
      this.timeControlSettingsDescriptionDelegate = ReferenceDelegates.create(this, TimeControlSettingsProvider.INSTANCE);
      // Vertical root section holding the top row and then the time control container.
      LinearContainer rootSection = ComponentFactory.createLinearContainer(this);
      rootSection.useVerticalStyle();
      rootSection.setExpanded(true);
      // Horizontal row holding the player selector followed by three containers of equal height
      // for the strength slider and the two personality panels.
      LinearContainer topSection = ComponentFactory.createLinearContainer(rootSection);
      topSection.useHorizontalStyle();
      topSection.setExpanded(true);
      PlayerSelector playerSelector = PlayerWidgetFactory.createPlayerPicker(topSection);
      playerSelector.setExpanded(true);
      playerSelector.setTitle(title);
      this.playerSelection = topSection.add(playerSelector);
      ContainerWrapper strengthSliderContainer = ComponentFactory.createContainerWrapper(topSection);
      // The same boxed height of 80 is reused for all three containers in the top row.
      Integer height = 80;
      strengthSliderContainer.setHeight(height);
      strengthSliderContainer.setGravityCenter();
      Widget2 strengthSliderWidget = ViewFactoriesKt.createStrengthSlider(strengthSliderContainer);
      strengthSliderWidget.setFillWidth(true);
      // The cast needs createStrengthSlider to return a StrengthSlider2; otherwise construction
      // fails with ClassCastException.
      this.strengthSlider = (StrengthSlider2) strengthSliderContainer.add(strengthSliderWidget);
      this.strengthSliderView = topSection.add(strengthSliderContainer);
      ContainerWrapper personalityPickerContainer = ComponentFactory.createContainerWrapper(topSection);
      personalityPickerContainer.setHeight(height);
      personalityPickerContainer.setGravityCenter();
      PersonalityInfoView personalityPickerWidget = com.dorsatec.acidapechess.engine.widgets.ViewFactoriesKt.createInfoPanel(personalityPickerContainer);
      personalityPickerWidget.setFillWidth(true);
      // Re-emits the personality property's onChanged whenever the info panel's observable fires,
      // so PersonalityMemorizer and other subscribers of that property see edits made in the
      // panel.
      final class PickerChangeForwarder extends Lambda implements Function1 {
         PickerChangeForwarder() {
            super(1);
         }

         @Override
         public Object invoke(Object it) {
            this.invoke((Unit) it);
            return Unit.INSTANCE;
         }

         public final void invoke(Unit it) {
            EmittersKt.emitUnit(PlaySetup.this.getPersonalityProperty().getOnChanged());
         }
      }
      BindingKt.subscribe(personalityPickerWidget.getObservable(), new PickerChangeForwarder());
      this.personalityPicker = personalityPickerContainer.add(personalityPickerWidget);
      this.personalityPickerView = topSection.add(personalityPickerContainer);
      ContainerWrapper comparablePickerContainer = ComponentFactory.createContainerWrapper(topSection);
      comparablePickerContainer.setHeight(height);
      comparablePickerContainer.setGravityCenter();
      // Board-style picker used for the multiPv case.
      PersonalityPicker comparablePickerWidget = com.dorsatec.acidapechess.engine.widgets.ViewFactoriesKt.createBoardPanel(comparablePickerContainer);
      comparablePickerWidget.setFillHeight(true); // its width is the style's (SettingsLayoutStyle)
      // Starts with the hidden picker's empty model: the personality property reads it as soon as
      // the single picker's model is set, before updateControls reaches this picker.
      comparablePickerWidget.setModel(new PersonalityPicker.PersonalityPickerModel(CollectionsKt.emptyList(), null, null));
      // Does the same forwarding as PickerChangeForwarder, for the comparable picker's observable.
      final class ComparablePickerChangeForwarder extends Lambda implements Function1 {
         ComparablePickerChangeForwarder() {
            super(1);
         }

         @Override
         public Object invoke(Object it) {
            this.invoke((Unit) it);
            return Unit.INSTANCE;
         }

         public final void invoke(Unit it) {
            EmittersKt.emitUnit(PlaySetup.this.getPersonalityProperty().getOnChanged());
         }
      }
      BindingKt.subscribe(comparablePickerWidget.getObservable(), new ComparablePickerChangeForwarder());
      this.comparablePersonalityPicker = comparablePickerContainer.add(comparablePickerWidget);
      this.comparablePersonalityPickerView = topSection.add(comparablePickerContainer);
      rootSection.add(topSection);
      // Container shared by the time control settings and ClockSection; ClockVisibilityUpdater
      // toggles which of the two is VISIBLE.
      ContainerWrapper timeControlSettingsContainer = ComponentFactory.createContainerWrapper(rootSection);
      timeControlSettingsContainer.setFillWidth(true);
      Widget2 timeControlSettingsView = TimeControlFactory.createTimeControlSettings(timeControlSettingsContainer);
      timeControlSettingsView.setFillWidth(true);
      this.timeControlSettings = (TimeControlView) timeControlSettingsContainer.add(timeControlSettingsView);
      // ClockSection gets the App because ClockStateUpdate needs it to build game time labels.
      Widget2 clockSectionView = new ClockSection(app);
      clockSectionView.setFillWidth(true);
      // Starts hidden, so only the time control settings show until ClockVisibilityUpdater sets
      // the section's visibility.
      clockSectionView.setVisible(false);
      this.clockSection = (ClockSection) timeControlSettingsContainer.add(clockSectionView);
      rootSection.add(timeControlSettingsContainer);
      this.add(rootSection);
      // Location icon showing the image for the Destination passed in, added to this container
      // after the root section.
      Screen locationIcon = ComponentFactory.createScreen(this);
      locationIcon.addActionIconStyle();
      locationIcon.setImage(location);
      this.add(locationIcon);
      // Runs updateControls through the static access method each time the player property
      // changes.
      final class PlayerChangeHandler extends Lambda implements Function1 {
         PlayerChangeHandler() {
            super(1);
         }

         @Override
         public Object invoke(Object it) {
            this.invoke((Unit) it);
            return Unit.INSTANCE;
         }

         public final void invoke(Unit it) {
            PlaySetup.access$updateControls(PlaySetup.this);
         }
      }
      BindingKt.observe(this.getPlayerProperty(), new PlayerChangeHandler());
      // Remembers the chosen personality per engine
      final class PersonalityMemorizer extends Lambda implements Function1 {
         PersonalityMemorizer() {
            super(1);
         }

         @Override
         public Object invoke(Object it) {
            this.invoke((Unit) it);
            return Unit.INSTANCE;
         }

         /**
          * Stores nothing when the player has no engine or no personality is selected. For
          * example, choosing personality id p2 for an engine with name key e1 stores e1 to p2, and
          * if that engine is selected again later, updateControls preselects p2 while it is still
          * in the engine's list.
          */
         public final void invoke(Unit it) {
            EngineConfig engine = PlaySetup.this.getPlayer().getEngine();
            if (engine != null) {
               PlaySetup setup = PlaySetup.this;
               EnginePersonality personality = setup.getPersonality();
               if (personality != null) {
                  PlaySetup.access$getPersonalityIds$p(setup).put(engine.getNameKey(), personality.getId());
               }
            }
         }
      }
      // Subscribed to personalityDelegate, which is where the onChanged emissions from the two
      // picker forwarders go.
      BindingKt.subscribe(this.personalityDelegate, new PersonalityMemorizer());
   }

   /**
    * Recomputes the slider and personality panels from the current player's engine, and runs on
    * each player change. A null engine counts as not auto-detect, with no personalities and no
    * multiPv.
    */
   private final void updateControls() {
      EngineConfig engine = this.getPlayer().getEngine();
      boolean autoDetect = engine != null && engine.isAutoDetect();
      EngineConfig personalitySource = this.getPlayer().getEngine();
      List<EnginePersonality> personalities;
      // A missing engine and a null personality list both become an empty list.
      if (personalitySource == null || (personalities = personalitySource.getPersonalities()) == null) {
         personalities = CollectionsKt.emptyList();
      }

      EngineConfig multiPvSource = this.getPlayer().getEngine();
      boolean multiPv;
      if (multiPvSource != null) {
         multiPv = multiPvSource.isMultiPv();
      } else {
         multiPv = false;
      }

      EnginePersonality selectedPersonality;
      if (engine != null) {
         // Prefer the personality stored for this engine, else the engine's default
         String storedId = this.personalityIds.get(engine.getNameKey());
         // Linear search for the stored id using null-safe equality; with no stored id, only a
         // personality whose own id is null can match.
         Iterator<EnginePersonality> iterator = personalities.iterator();
         EnginePersonality match;
         while (true) {
            if (!iterator.hasNext()) {
               match = null;
               break;
            }

            match = iterator.next();
            if (Intrinsics.areEqual(match.getId(), storedId)) {
               break;
            }
         }

         selectedPersonality = match;
         // When nothing matches, including the first time an engine is selected, the engine's
         // default personality is used.
         if (selectedPersonality == null) {
            selectedPersonality = engine.getDefaultPersonality();
         }
      } else {
         // Without an engine nothing is selected.
         selectedPersonality = null;
      }

      // The slider can be moved only for auto-detect engines, but it stays visible and disabled
      // when a non-auto-detect engine has no personalities.
      this.strengthSlider.setEnabled(autoDetect);
      this.strengthSliderView.setVisible(autoDetect || personalities.isEmpty());
      // Both personality panels need a non-auto-detect engine with personalities and differ only
      // in multiPv, so at most one is visible. For example, a non-auto-detect engine with three
      // personalities and multiPv hides the slider and the info panel and shows the comparable
      // picker with all three.
      this.personalityPickerView.setVisible(!autoDetect && !personalities.isEmpty() && !multiPv);
      List<EnginePersonality> pickerPersonalities;
      // A hidden panel gets an empty list and a null selection, so it keeps nothing from a
      // previous engine.
      if (this.personalityPickerView.isShown()) {
         pickerPersonalities = personalities;
      } else {
         pickerPersonalities = CollectionsKt.emptyList();
      }

      this.personalityPicker.setPersonalities(pickerPersonalities);
      EnginePersonality pickerSelection;
      if (this.personalityPickerView.isShown()) {
         pickerSelection = selectedPersonality;
      } else {
         pickerSelection = null;
      }

      this.personalityPicker.setModel(pickerSelection);
      this.comparablePersonalityPickerView.setVisible(!autoDetect && !personalities.isEmpty() && multiPv);
      PersonalityPicker.PersonalityPickerModel comparableModel;
      // The comparable model takes the full list, the engine's extra args and the selected
      // personality; when the picker is hidden it gets the same empty model the constructor set.
      if (this.comparablePersonalityPickerView.isShown()) {
         comparableModel = new PersonalityPicker.PersonalityPickerModel(personalities, engine != null ? engine.getExtraArgs() : null, selectedPersonality);
      } else {
         comparableModel = new PersonalityPicker.PersonalityPickerModel(CollectionsKt.emptyList(), null, null);
      }

      this.comparablePersonalityPicker.setModel(comparableModel);
   }

   /**
    * Static accessors through which the provider classes, ClockVisibilityUpdater and the
    * constructor's local listener classes reach private members.
    */
   public static final PersonalityPicker access$getComparablePersonalityPicker$p(PlaySetup $this) {
      return $this.comparablePersonalityPicker;
   }

   public static final PersonalityInfoView access$getPersonalityPicker$p(PlaySetup $this) {
      return $this.personalityPicker;
   }

   public static final ClockSection access$getClockSection$p(PlaySetup $this) {
      return $this.clockSection;
   }

   public static final PlayerSelector access$getPlayerSelection$p(PlaySetup $this) {
      return $this.playerSelection;
   }

   public static final HashMap<String, String> access$getPersonalityIds$p(PlaySetup $this) {
      return $this.personalityIds;
   }

   public static final StrengthSlider2 access$getStrengthSlider$p(PlaySetup $this) {
      return $this.strengthSlider;
   }

   public static final TimeControlView access$getTimeControlSettings$p(PlaySetup $this) {
      return $this.timeControlSettings;
   }

   public static final void access$updateControls(PlaySetup $this) {
      $this.updateControls();
   }

   public final void setIncrementMinutesContentDescription(String description) {
      this.incrementMinutesDescriptionDelegate.setValue(this, $$delegatedProperties[15], description);
   }

   public final void setIncrementSecondsContentDescription(String description) {
      this.incrementSecondsDescriptionDelegate.setValue(this, $$delegatedProperties[17], description);
   }

   /**
    * Writes to whichever personality panel is shown, checking the info panel first; when neither
    * is shown the value is dropped.
    */
   public final void setPersonality(EnginePersonality it) {
      if (this.personalityPickerView.isShown()) {
         this.personalityPicker.setModel(it);
      } else if (this.comparablePersonalityPickerView.isShown()) {
         PersonalityPicker picker = this.comparablePersonalityPicker;
         // The new model is built from the picker's current one via copyDefaults, with it passed
         // as the personality.
         picker.setModel(PersonalityPicker.PersonalityPickerModel.copyDefaults(picker.getModel(), null, null, it, 3, null));
      }

   }

   public final void setPersonalityContentDescription(String description) {
      this.personalityDescriptionDelegate.setValue(this, $$delegatedProperties[11], description);
   }

   /**
    * Writes the selector's selection; a resulting change of the selection property reaches
    * updateControls through the constructor's observer.
    */
   public final void setPlayer(BasePlayer player) {
      this.playerDelegate.setValue(this, $$delegatedProperties[0], player);
   }

   public final void setPlayerContentDescription(String description) {
      this.playerDescriptionDelegate.setValue(this, $$delegatedProperties[9], description);
   }

   public final void setStrength(int strength) {
      this.strengthDelegate.setValue(this, $$delegatedProperties[4], strength);
   }

   public final void setStrengthContentDescription(String description) {
      this.strengthDescriptionDelegate.setValue(this, $$delegatedProperties[10], description);
   }

   public final void setTimeContentDescription(String description) {
      this.timeDescriptionDelegate.setValue(this, $$delegatedProperties[13], description);
   }

   public final void setTimeControlSettingsContentDescription(String description) {
      this.timeControlSettingsDescriptionDelegate.setValue(this, $$delegatedProperties[20], description);
   }

   /**
    * Prefers the physical clock: with a clock state whose toGameTime is non-null, that value is
    * returned. Otherwise, including when there is no clock, the time control settings' game time
    * is returned.
    */
   public final GameTime getEffectiveGameTime() {
      PhysicalClockState clockState = this.getPhysicalClockState();
      GameTime time;
      if (clockState != null) {
         time = clockState.toGameTime();
         if (time != null) {
            return time;
         }
      }

      time = this.getGameTime();
      return time;
   }

   public final GameTime getGameTime() {
      return (GameTime) this.gameTimeDelegate.getValue(this, $$delegatedProperties[6]);
   }

   public final MutableObservable2<GameTime> getGameTimeProperty() {
      return (MutableObservable2) this.gameTimePropertyDelegate.getValue(this, $$delegatedProperties[7]);
   }

   /**
    * Mirrors setPersonality by reading the shown panel, info panel first. It returns null when
    * neither is shown, for example for an auto-detect engine or with no engine.
    */
   public final EnginePersonality getPersonality() {
      EnginePersonality personality;
      if (this.personalityPickerView.isShown()) {
         personality = this.personalityPicker.getModel();
      } else if (this.comparablePersonalityPickerView.isShown()) {
         personality = this.comparablePersonalityPicker.getModel().getPersonality();
      } else {
         personality = null;
      }

      return personality;
   }

   public final MutableObservable<EnginePersonality> getPersonalityProperty() {
      return this.personalityDelegate;
   }

   public final PhysicalClockState getPhysicalClockState() {
      return (PhysicalClockState) this.physicalClockStateDelegate.getValue(this, $$delegatedProperties[8]);
   }

   public final BasePlayer getPlayer() {
      return (BasePlayer) this.playerDelegate.getValue(this, $$delegatedProperties[0]);
   }

   public final MutableObservable<BasePlayer> getPlayerProperty() {
      return (MutableObservable) this.playerPropertyDelegate.getValue(this, $$delegatedProperties[1]);
   }

   /**
    * The delegate returns a boxed Number from StrengthAccessor, which is unboxed here with
    * intValue.
    */
   public final int getStrength() {
      return ((Number) this.strengthDelegate.getValue(this, $$delegatedProperties[4])).intValue();
   }

   public final MutableObservable<Integer> getStrengthProperty() {
      return (MutableObservable) this.strengthPropertyDelegate.getValue(this, $$delegatedProperties[5]);
   }

   /**
    * True exactly when the selected player has no engine.
    */
   public final boolean isPlayerUnset() {
      boolean unset;
      if (this.getPlayer().getEngine() == null) {
         unset = true;
      } else {
         unset = false;
      }

      return unset;
   }

   public final void setComparablePersonalityContentDescription(String description) {
      this.comparablePersonalityDescriptionDelegate.setValue(this, $$delegatedProperties[12], description);
   }

   public final void setDecrementIncrementContentDescription(String description) {
      this.decrementIncrementDescriptionDelegate.setValue(this, $$delegatedProperties[18], description);
   }

   public final void setDecrementMinutesContentDescription(String description) {
      this.decrementMinutesDescriptionDelegate.setValue(this, $$delegatedProperties[14], description);
   }

   public final void setDecrementSecondsContentDescription(String description) {
      this.decrementSecondsDescriptionDelegate.setValue(this, $$delegatedProperties[16], description);
   }

   /**
    * Updates the TimeControlView through GameTimeAccessor's updateTime; while a clock state yields
    * a time, getEffectiveGameTime still returns the clock's time.
    */
   public final void setGameTime(GameTime time) {
      this.gameTimeDelegate.setValue(this, $$delegatedProperties[6], time);
   }

   public final void setIncrementIncrementContentDescription(String description) {
      this.incrementIncrementDescriptionDelegate.setValue(this, $$delegatedProperties[19], description);
   }

   /**
    * A horizontal row with a clock icon and a column of two captions, all driven by one model
    * holder. ClockVisibilityUpdate, ClockSourceLabelUpdate and ClockStateUpdate subscribe to its
    * observable and each re-read getModel when it fires.
    */
   static final class ClockSection extends ContainerWrapper implements ModelView<PhysicalClockState> {
      /**
       * Holds the clock state; getModel, setModel and getObservable all go through it, and
       * ClockVisibilityUpdater sets it.
       */
      private final ModelHolder<PhysicalClockState> clockModel = GenericFactory.create();

      public ClockSection(App app) {
         super(app);
         LinearContainer row = ComponentFactory.createLinearContainer(this);
         row.useHorizontalStyle();
         row.setFillWidth(true);
         row.setGravityCenter();
         Screen screen = ComponentFactory.createScreen(row);
         screen.getStyles().add(Style.Companion.getSmallIcon());
         screen.setImage(ActionIcons.INSTANCE.clock());
         screen.addActionIconStyle();
         // ClockVisibilityUpdate switches this icon between VISIBLE and BLINKING according to the
         // model.
         BindingKt.subscribe(getObservable(), new ClockVisibilityUpdate(screen, this));
         row.add(screen);
         LinearContainer column = ComponentFactory.createLinearContainer(row);
         column.useVerticalStyle();
         column.getStyles().add(Style.Companion.getCompactContainer());
         TextRenderer sourceLabel = ComponentFactory.createTextRenderer(column);
         sourceLabel.addCaptionStyle();
         // The first caption shows the clock's source text or its connected text.
         BindingKt.subscribe(getObservable(), new ClockSourceLabelUpdate(sourceLabel, this));
         column.add(sourceLabel);
         TextRenderer stateLabel = ComponentFactory.createTextRenderer(column);
         stateLabel.addCaptionStyle();
         // The second caption shows the game time label or the option prompt, which is why the App
         // is passed along.
         BindingKt.subscribe(getObservable(), new ClockStateUpdate(stateLabel, this, app));
         column.add(stateLabel);
         row.add(column);
         this.add(row);
      }

      @Override
      public PhysicalClockState getModel() {
         return this.clockModel.getModel();
      }

      @Override
      public void setModel(PhysicalClockState model) {
         this.clockModel.setModel(model);
      }

      @Override
      public MutableObservable<PhysicalClockState> getObservable() {
         return this.clockModel.getObservable();
      }
   }
}
