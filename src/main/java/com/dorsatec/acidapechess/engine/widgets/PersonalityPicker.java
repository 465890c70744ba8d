/*
 * Clickable row whose single model holder drives two subscribers: PersonalitySelectionUpdater sets
 * the indicator's range and level, and PersonalityNameUpdater sets the kind label. Clicking opens
 * the personality dialog through PersonalityDialogOpener, and confirming writes a new model back
 * through setModel. The nested model is an immutable value class compared field by field.
 */
package com.dorsatec.acidapechess.engine.widgets;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import app.ui.widget.App;
import app.ui.widget.ColorWidget;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A clickable row showing the selected engine personality and its kind; clicking it opens a dialog to choose one.
 */
public final class PersonalityPicker extends ContainerWrapper implements ModelView<PersonalityPicker.PersonalityPickerModel> {
  /**
   * The single source of the model; getModel, setModel and getObservable all delegate to it.
   */
  private final ModelHolder<PersonalityPicker.PersonalityPickerModel> statePlaceholder;
  private final ColorWidget personalityList;
  private final TextRenderer personalityName;

  @Override
  public PersonalityPicker.PersonalityPickerModel getModel() {
    return statePlaceholder.getModel();
  }

  @Override
  public void setModel(PersonalityPicker.PersonalityPickerModel model) {
    statePlaceholder.setModel(model);
  }

  @Override
  public MutableObservable<PersonalityPicker.PersonalityPickerModel> getObservable() {
    return statePlaceholder.getObservable();
  }

  public PersonalityPicker(App app) {
    super(app);
    statePlaceholder = GenericFactory.create();
    // Lets the whole row receive the click that opens the dialog.
    setInteractive(true);
    LinearContainer row = ComponentFactory.createLinearContainer(this);
    {
      row.useHorizontalStyle();
      final ColorWidget indicator = ComponentFactory.createColorWidget(row);
      {
        indicator.setGravityVerticalCenter();
      }
      // Both subscribers read the model back through the picker rather than from the emitted
      // value.
      BindingKt.subscribe(this.getObservable(), new PersonalitySelectionUpdater(indicator, this));
      personalityList = row.add(indicator);
      final TextRenderer label = ComponentFactory.createTextRenderer(row);
      {
        label.setGravityVerticalCenter();
        label.setExpanded(true);
      }
      BindingKt.subscribe(this.getObservable(), new PersonalityNameUpdater(label, this));
      personalityName = row.add(label);
    }
    this.add(row);
    // The opener gets the app to build the dialog with and this picker to read and replace the
    // model.
    this.setOnClick(new PersonalityDialogOpener(app, this));
  }

  /**
   * Immutable triple: a personality list, an optional kind and an optional selected personality.
   */
  public static final class PersonalityPickerModel {
    /**
     * Must be non-null, because hashCode calls it without a check.
     */
    private final List<EnginePersonality> personalities;
    private final String personalityKind;
    private final EnginePersonality personality;

    public final List<EnginePersonality> getPersonalities() {
      return this.personalities;
    }

    public final EnginePersonality getPersonality() {
      return this.personality;
    }

    public final String getPersonalityKind() {
      return this.personalityKind;
    }

    public PersonalityPickerModel(List<EnginePersonality> personalities, String personalityKind, EnginePersonality personality) {
      this.personalities = personalities;
      this.personalityKind = personalityKind;
      this.personality = personality;
    }

    // Bits of mask select which values are taken from the given model instead of the arguments.
    public static PersonalityPickerModel copyDefaults(PersonalityPickerModel model, List<EnginePersonality> personalities, String personalityKind, EnginePersonality personality, int mask, Object marker) {
      if ((mask & 1) != 0) {
         personalities = model.personalities;
      }

      if ((mask & 2) != 0) {
         personalityKind = model.personalityKind;
      }

      if ((mask & 4) != 0) {
         personality = model.personality;
      }

      return model.copy(personalities, personalityKind, personality);
    }

    public final PersonalityPickerModel copy(List<EnginePersonality> personalities, String personalityKind, EnginePersonality personality) {
      return new PersonalityPickerModel(personalities, personalityKind, personality);
    }

    @Override
    public int hashCode() {
      // Combines the three fields with multiplier 31, with nulls hashing to 0. Example: list hash
      // 1, a null kind and personality hash 2 give (1*31+0)*31+2 = 963.
      int listHash = this.personalities.hashCode();
      String kind = this.personalityKind;
      int kindHash = kind == null ? 0 : kind.hashCode();
      EnginePersonality selected = this.personality;
      int personalityHash;
      if (selected != null) {
         personalityHash = selected.hashCode();
      } else {
         personalityHash = 0;
      }

      return (listHash * 31 + kindHash) * 31 + personalityHash;
    }

    @Override
    public String toString() {
      return "Model(personalities=" + this.personalities + ", personalityKind=" + this.personalityKind + ", personality=" + this.personality + ")";
    }

    @Override
    public boolean equals(Object other) {
      // The same instance is equal at once; otherwise the type and all three fields must match,
      // and nulls compare equal only to nulls.
      if (this != other) {
         if (other instanceof PersonalityPickerModel) {
            PersonalityPickerModel model = (PersonalityPickerModel) other;
            if (!Intrinsics.areEqual(this.personalities, model.personalities)) {
               return false;
            }

            if (!Intrinsics.areEqual(this.personalityKind, model.personalityKind)) {
               return false;
            }

            if (!Intrinsics.areEqual(this.personality, model.personality)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
    }
  }
}
