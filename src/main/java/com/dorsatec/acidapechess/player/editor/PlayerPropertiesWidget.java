/*
 * Builds a player properties form: a table with rows for type, first name, last name, country,
 * chess title, rating and FIDE ID, followed by a separator and a "COPY FROM PLAYER" button.
 * Getters read the widgets back in normalized form, trimming text and turning blank or unparsable
 * input into null. Setters write single values, and setPlayer fills every row from a GamePlayer at
 * once. Whether the input may be confirmed is exposed as a derived observable computed by
 * getCanConfirm, notified when either name field's text changes or the required-info mode is set.
 * The copy button opens a player picker whose choice is loaded through setPlayer.
 */
package com.dorsatec.acidapechess.player.editor;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.PersonName;
import com.dorsatec.acidapechess.PlayerKind;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.picker.CountrySelector;
import com.dorsatec.acidapechess.picker.EntryPanel;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.core.GamePlayer;
import com.dorsatec.acidapechess.playerui.dialogs.PlayerSelectDialog;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.ui.widget.App;
import app.ui.widget.ButtonGroup;
import app.ui.widget.ComponentFactory;
import app.ui.widget.Container;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.InputType;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.RowDefaults;
import app.ui.widget.TableContainer;
import app.ui.widget.TextField;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

public final class PlayerPropertiesWidget extends LinearContainer {
   // The type row is shown or hidden through the visibility of the type chooser's parent
   private final ReferenceDelegate parentVisible = ReferenceDelegates.create(this, new Function1<PlayerPropertiesWidget, KMutableProperty0<Boolean>>() {
      @Override
      public KMutableProperty0<Boolean> invoke(PlayerPropertiesWidget it) {
         // Reads and writes go straight to the parent container's isVisible and setVisible, so no
         // separate visibility state is kept in this widget.
         return new MutablePropertyReference0Impl(it.typeChooser.getParent(), Container.class, "visible", "getVisible()Z", 0) {
            @Override
            public Object get() {
               return ((Container)this.receiver).isVisible();
            }

            @Override
            public void set(Object value) {
               ((Container)this.receiver).setVisible((Boolean)value);
            }
         };
      }
   });
   /**
    * Current RequiredInfo, read and written through delegatedProperties[1]; it starts at
    * LAST_NAME, so a widget used without setRequiredInfo cannot be confirmed until a last name is
    * entered.
    */
   private final ObservableProperty requiredInfo;
   /**
    * Value property that starts as TRUE.
    */
   private final MutableObservable<Boolean> copyFromPlayerVisibleState;
   /**
    * Same object as copyFromPlayerVisibleState, held under a raw type; setCopyFromPlayerVisible
    * and both bindOneWay calls use this alias.
    */
   private final MutableObservable copyFromPlayerVisible;
   private final ReadOnlyObservable<Boolean> canConfirm;
   private final ButtonGroup<PlayerKind> typeChooser;
   private final TextField firstNameField;
   private final TextField lastNameField;
   private final CountrySelector countryButton;
   private final EntryPanel titleField;
   private final TextField ratingField;
   private final TextField fideIdField;
   /**
    * Property descriptors handed to the delegates, by index: 0 typeVisible, 1 requiredInfo, 2
    * copyFromPlayerVisible; the accessors use these fixed indexes, so reordering the array means
    * changing them too.
    */
   static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerPropertiesWidget.class, "typeVisible", "getTypeVisible()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerPropertiesWidget.class, "requiredInfo", "getRequiredInfo()Lcom/dorsatec/acidapechess/player/widgets/PlayerPropertiesWidget$RequiredInfo;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerPropertiesWidget.class, "copyFromPlayerVisible", "getCopyFromPlayerVisible()Z", 0))};

   public PlayerPropertiesWidget(App app) {
      super(app);
      // Changing the required info re-evaluates whether the input can be confirmed
      this.requiredInfo = ValueStates.pairState(this, RequiredInfo.LAST_NAME, new Function2<PlayerPropertiesWidget, RequiredInfo, Unit>() {
         @Override
         public Unit invoke(PlayerPropertiesWidget widget, RequiredInfo info) {
            EmittersKt.emitUnit(widget.getCanConfirmState().getOnChanged());
            return Unit.INSTANCE;
         }
      });
      this.copyFromPlayerVisibleState = ObservableFactoryKt.createValueProperty(Boolean.TRUE);
      this.copyFromPlayerVisible = this.copyFromPlayerVisibleState;
      // Must be created before the name rows below, whose bindChangeNotifier calls pass
      // this.canConfirm; if it were created later they would receive null.
      this.canConfirm = ObservableFactoryKt.createDerivedFlow(new PropertyReference0Impl(this, PlayerPropertiesWidget.class, "canConfirm", "getCanConfirm()Z", 0) {
         @Override
         public Object get() {
            return ((PlayerPropertiesWidget)this.receiver).getCanConfirm();
         }
      });
      this.useVerticalStyle();
      TableContainer table = ComponentFactory.createTableContainer(this);
      table.getStyles().add(SettingsStyleKeys.INSTANCE.getGamePropertiesDialogContents());
      table.setFillWidth(true);
      RowDefaults typeRow = ComponentFactory.createRowDefaults(table);
      typeRow.setExpand(true);
      TextRenderer typeLabel = ComponentFactory.createTextRenderer(typeRow);
      typeLabel.ensureStyleApplied();
      typeLabel.setText("Type:");
      typeRow.add(typeLabel);
      ButtonGroup<PlayerKind> typeButtons = new ButtonGroup<>(typeRow.getApp());
      setupControl(typeButtons);
      // Selection starts empty, and only HUMAN and ENGINE get buttons, so any other kind has to be
      // mapped before setSelection, as setType does.
      typeButtons.clearSelection();
      PlayerKind human = PlayerKind.HUMAN;
      typeButtons.addButton(human.getVariant(), TextUtils2.unchanged("HUMAN"), human);
      PlayerKind engine = PlayerKind.ENGINE;
      typeButtons.addButton(engine.getVariant(), TextUtils2.unchanged("ENGINE"), engine);
      // The stored chooser is what the row's add returns; its parent is the container that
      // setTypeVisible shows or hides.
      this.typeChooser = typeRow.add(typeButtons);
      table.add(typeRow);
      String firstNameText = TextUtils2.unchanged("First name:");
      RowDefaults firstNameRow = ComponentFactory.createRowDefaults(table);
      firstNameRow.setExpand(true);
      TextRenderer firstNameLabel = ComponentFactory.createTextRenderer(firstNameRow);
      firstNameLabel.ensureStyleApplied();
      firstNameLabel.setText(firstNameText);
      firstNameRow.add(firstNameLabel);
      TextField firstNameEntry = ComponentFactory.createTextField(firstNameRow);
      setupControl(firstNameEntry);
      firstNameEntry.setContentDescription(TextUtils2.unchanged("First name entry"));
      // Both name fields notify canConfirm on every text change; no other field is bound to it,
      // which matches getCanConfirm reading only the names.
      BindingKt.bindChangeNotifier(firstNameEntry.getTextState(), this.canConfirm);
      this.firstNameField = firstNameRow.add(firstNameEntry);
      table.add(firstNameRow);
      String lastNameText = TextUtils2.unchanged("Last name:");
      RowDefaults lastNameRow = ComponentFactory.createRowDefaults(table);
      lastNameRow.setExpand(true);
      TextRenderer lastNameLabel = ComponentFactory.createTextRenderer(lastNameRow);
      lastNameLabel.ensureStyleApplied();
      lastNameLabel.setText(lastNameText);
      lastNameRow.add(lastNameLabel);
      TextField lastNameEntry = ComponentFactory.createTextField(lastNameRow);
      setupControl(lastNameEntry);
      lastNameEntry.setContentDescription(TextUtils2.unchanged("Last name entry"));
      BindingKt.bindChangeNotifier(lastNameEntry.getTextState(), this.canConfirm);
      this.lastNameField = lastNameRow.add(lastNameEntry);
      table.add(lastNameRow);
      RowDefaults countryRow = ComponentFactory.createRowDefaults(table);
      countryRow.setExpand(true);
      TextRenderer countryLabel = ComponentFactory.createTextRenderer(countryRow);
      countryLabel.ensureStyleApplied();
      countryLabel.setText("Country:");
      countryRow.add(countryLabel);
      CountrySelector countrySelector = ViewFactoriesKt.countrySelector(countryRow);
      setupControl(countrySelector);
      countrySelector.setContentDescription(TextUtils2.unchanged("Country button"));
      Country.Companion countries = Country.Companion;
      Country currentCountry = countries.findCurrentCountry();
      // Preselects the country from findCurrentCountry, falling back to the first entry of
      // getAllCountries when that is null; Kotlin's first() throws if that list is empty.
      countrySelector.setModel(currentCountry == null ? CollectionsKt.first(countries.getAllCountries()) : currentCountry);
      this.countryButton = countryRow.add(countrySelector);
      table.add(countryRow);
      RowDefaults titleRow = ComponentFactory.createRowDefaults(table);
      titleRow.setExpand(true);
      TextRenderer titleLabel = ComponentFactory.createTextRenderer(titleRow);
      titleLabel.ensureStyleApplied();
      titleLabel.setText("Title:");
      titleRow.add(titleLabel);
      EntryPanel titleEntry = ViewFactoriesKt.entryPanel(titleRow);
      setupControl(titleEntry);
      titleEntry.setDescriptionText(TextUtils2.unchanged("Chess title entry"));
      this.titleField = titleRow.add(titleEntry);
      table.add(titleRow);
      RowDefaults ratingRow = ComponentFactory.createRowDefaults(table);
      ratingRow.setExpand(true);
      TextRenderer ratingLabel = ComponentFactory.createTextRenderer(ratingRow);
      ratingLabel.ensureStyleApplied();
      ratingLabel.setText("Rating:");
      ratingRow.add(ratingLabel);
      ContainerWrapper ratingBox = ComponentFactory.createContainerWrapper(ratingRow);
      setupControl(ratingBox);
      // setupControl has just turned fill width on for the box, so this line must come after it to
      // switch it off again and keep the 4-em field from stretching.
      ratingBox.setFillWidth(false);
      TextField ratingEntry = ComponentFactory.createTextField(ratingBox);
      ratingEntry.setContentDescription(TextUtils2.unchanged("Rating entry"));
      // Number input kept at exactly 4 ems; getRating still parses the text with toIntOrNull.
      ratingEntry.setInputType(InputType.NUMBER);
      ratingEntry.setMinEms(4);
      ratingEntry.setMaxEms(4);
      this.ratingField = ratingBox.add(ratingEntry);
      ratingRow.add(ratingBox);
      table.add(ratingRow);
      RowDefaults fideIdRow = ComponentFactory.createRowDefaults(table);
      fideIdRow.setExpand(true);
      TextRenderer fideIdLabel = ComponentFactory.createTextRenderer(fideIdRow);
      fideIdLabel.ensureStyleApplied();
      fideIdLabel.setText("FIDE ID:");
      fideIdRow.add(fideIdLabel);
      ContainerWrapper fideIdBox = ComponentFactory.createContainerWrapper(fideIdRow);
      setupControl(fideIdBox);
      fideIdBox.setFillWidth(false);
      TextField fideIdEntry = ComponentFactory.createTextField(fideIdBox);
      fideIdEntry.setContentDescription(TextUtils2.unchanged("FIDE ID entry"));
      // Signed number input 10 ems wide; getFideId parses the text as a Long.
      fideIdEntry.setInputType(InputType.SIGNED_NUMBER);
      fideIdEntry.setMinEms(10);
      fideIdEntry.setMaxEms(10);
      this.fideIdField = fideIdBox.add(fideIdEntry);
      fideIdRow.add(fideIdBox);
      table.add(fideIdRow);
      this.add(table);
      Widget2 divider = ComponentFactory.createSeparator(this);
      // The separator and the copy button are both bound to copyFromPlayerVisible, so they follow
      // the same value.
      BindingKt.bindOneWay(divider.getVisibleChanged(), this.copyFromPlayerVisible);
      this.add(divider);
      LabeledItem copyButton = ComponentFactory.createLabeledItem(this);
      BindingKt.bindOneWay(copyButton.getVisibleChanged(), this.copyFromPlayerVisible);
      copyButton.setFillWidth(true);
      copyButton.setImage(ActionIcons.INSTANCE.copyIcon());
      copyButton.setText(TextUtils2.unchanged("COPY FROM PLAYER"));
      copyButton.setOnClick(new Function1<Widget2, Unit>() {
         @Override
         public Unit invoke(Widget2 it) {
            PlayerPropertiesWidget.this.openPlayerPicker();
            return Unit.INSTANCE;
         }
      });
      this.add(copyButton);
   }

   public final RequiredInfo getRequiredInfo() {
      return (RequiredInfo)this.requiredInfo.getValue(this, delegatedProperties[1]);
   }

   public final void setRequiredInfo(RequiredInfo info) {
      this.requiredInfo.setValue(this, delegatedProperties[1], info);
   }

   public final ReadOnlyObservable<Boolean> getCanConfirmState() {
      return this.canConfirm;
   }

   public final PlayerKind getType() {
      return this.typeChooser.getSelection();
   }

   public final void setType(PlayerKind type) {
      // REGISTERED_HUMAN has no button of its own, so it is selected as HUMAN, and getType then
      // reports HUMAN for such a player.
      this.typeChooser.setSelection(type == PlayerKind.REGISTERED_HUMAN ? PlayerKind.HUMAN : type);
   }

   /**
    * Writes through the alias with delegatedProperties[2]; the bound separator and copy button
    * follow the new value.
    */
   public final void setCopyFromPlayerVisible(boolean visible) {
      this.copyFromPlayerVisible.setValue(this, delegatedProperties[2], visible);
   }

   /**
    * The picked player replaces every field through setPlayer; confirming with no selection passes
    * null, which clears the form and selects HUMAN.
    */
   private final void openPlayerPicker() {
      final PlayerSelectDialog selectDialog = new PlayerSelectDialog(this.getApp(), TextUtils2.unchanged("Select Player"), true);
      selectDialog.setOnConfirm(new Function1<ConfirmDialog, Unit>() {
         @Override
         public Unit invoke(ConfirmDialog it) {
            PlayerPropertiesWidget widget = PlayerPropertiesWidget.this;
            BasePlayer selected = selectDialog.getSelectedPlayer();
            widget.setPlayer(selected != null ? selected.toGamePlayer() : null);
            return Unit.INSTANCE;
         }
      });
      selectDialog.show();
   }

   /**
    * Shared setup for each input control: apply the style, then fill the row's width; callers that
    * need a narrow control switch fill width off afterwards.
    */
   private final void setupControl(Widget2 control) {
      control.ensureStyleApplied();
      control.setFillWidth(true);
   }

   /**
    * Shows or hides the type row by setting the visibility of the type chooser's parent through
    * delegatedProperties[0].
    */
   public final void setTypeVisible(boolean visible) {
      this.parentVisible.setValue(this, delegatedProperties[0], visible);
   }

   // Whether the entered names satisfy the required info
   public final boolean getCanConfirm() {
      // Names are tested through the trimming getters, so whitespace-only entries count as
      // missing. Examples: LAST_NAME with last name "  " gives false; LAST_NAME_IF_FIRST_NAME with
      // first "Anna" and no last name gives false, with both empty gives true, with only a last
      // name gives true.
      switch (this.getRequiredInfo()) {
         case LAST_NAME:
            if (this.getLastName() == null) {
               return false;
            }
            break;
         case LAST_NAME_IF_FIRST_NAME:
            if (this.getFirstName() != null && this.getLastName() == null) {
               return false;
            }
            break;
      }

      return true;
   }

   /**
    * Trimmed first name: "  Anna " gives "Anna", and null, empty or whitespace-only text gives
    * null.
    */
   public final String getFirstName() {
      String text = this.firstNameField.getText();
      if (text != null) {
         String trimmed = StringsKt.trim(text).toString();
         if (trimmed.length() != 0) {
            return trimmed;
         }
      }
      return null;
   }

   public final void setFirstName(String firstName) {
      this.firstNameField.setText(firstName);
   }

   /**
    * Same normalization as getFirstName, applied to the last-name field.
    */
   public final String getLastName() {
      String text = this.lastNameField.getText();
      if (text != null) {
         String trimmed = StringsKt.trim(text).toString();
         if (trimmed.length() != 0) {
            return trimmed;
         }
      }
      return null;
   }

   public final void setLastName(String lastName) {
      this.lastNameField.setText(lastName);
   }

   /**
    * Code of the selected country, or null when the selector has no model.
    */
   public final String getCountry() {
      Country country = this.countryButton.getModel();
      return country != null ? country.getCode() : null;
   }

   /**
    * A null code clears the selector; otherwise the selector gets whatever findCountry returns for
    * the code.
    */
   public final void setCountry(String code) {
      this.countryButton.setModel(code != null ? Country.Companion.findCountry(code) : null);
   }

   /**
    * Same rule as the names: the selected entry is trimmed, and blank becomes null.
    */
   public final String getChessTitle() {
      String text = this.titleField.getSelectedEntry();
      if (text != null) {
         String trimmed = StringsKt.trim(text).toString();
         if (trimmed.length() != 0) {
            return trimmed;
         }
      }
      return null;
   }

   public final void setChessTitle(String chessTitle) {
      this.titleField.setSelectedEntry(chessTitle);
   }

   /**
    * Trimmed text parsed with toIntOrNull: " 2150 " gives 2150, while empty text, letters or a
    * value outside Int range give null.
    */
   public final Integer getRating() {
      String text = this.ratingField.getText();
      if (text != null) {
         return StringsKt.toIntOrNull(StringsKt.trim(text).toString());
      }
      return null;
   }

   /**
    * Null clears the field; otherwise the decimal string is written, so 2150 becomes "2150".
    */
   public final void setRating(Integer rating) {
      this.ratingField.setText(rating != null ? rating.toString() : null);
   }

   /**
    * Parsed like the rating but as a Long, so a leading minus sign is accepted and values outside
    * Long range give null.
    */
   public final Long getFideId() {
      String text = this.fideIdField.getText();
      if (text != null) {
         return StringsKt.toLongOrNull(StringsKt.trim(text).toString());
      }
      return null;
   }

   public final void setFideId(Long fideId) {
      this.fideIdField.setText(fideId != null ? fideId.toString() : null);
   }

   /**
    * A null player selects HUMAN and sets every other field to null; a player with a null type
    * also gets HUMAN. A stored name is split by PersonName.parse into first and last name, and a
    * null name sets both name fields to null.
    */
   public final void setPlayer(GamePlayer player) {
      String name;
      PersonName personName;
      if (player != null && (name = player.getName()) != null) {
         personName = PersonName.Companion.parse(name);
      } else {
         personName = null;
      }

      PlayerKind type;
      if (player == null || (type = player.getType()) == null) {
         type = PlayerKind.HUMAN;
      }

      this.setType(type);
      this.setFirstName(personName != null ? personName.getFirstName() : null);
      this.setLastName(personName != null ? personName.getLastName() : null);
      this.setChessTitle(player != null ? player.getTitle() : null);
      this.setCountry(player != null ? player.getCountry() : null);
      this.setRating(player != null ? player.getRating() : null);
      this.setFideId(player != null ? player.getFideId() : null);
   }

   /**
    * Modes checked by getCanConfirm: LAST_NAME always requires a last name,
    * LAST_NAME_IF_FIRST_NAME requires one only when a first name is entered.
    */
   public static enum RequiredInfo {
      LAST_NAME,
      LAST_NAME_IF_FIRST_NAME;
   }
}
