/*
 * A checkable view that also serves as a boolean ObservableSetting. A click flips the checked
 * state, then runs the settings notifier, then the optional whenToggled callback with the switch
 * itself. Reading and writing the setting value go straight through getChecked and setChecked;
 * within this class, both callbacks are invoked only from the click handler.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnoria.apeapp.core.storage.ObservableSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public class ToggleSwitch extends CheckableView implements ObservableSetting {
   private Function0<Unit> settingsValueNotify;
   private Function1<? super ToggleSwitch, Unit> whenToggled;

   /**
    * Bit 2 of mask means attrs was omitted, so it becomes null.
    */
   public ToggleSwitch(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs);
   }

   public ToggleSwitch(Context context, AttributeSet attrs) {
      super(context, attrs);
      final class ToggleClickAction extends Lambda<Unit> implements Function1<ToggleSwitch, Unit> {
         ToggleClickAction() {
            super(1);
         }

         public final void toggle(ToggleSwitch it) {
            // The state is inverted before either callback runs, so both callbacks see the new
            // value.
            ToggleSwitch.this.setChecked(ToggleSwitch.this.getChecked() ^ true);
            Function0<Unit> notify = ToggleSwitch.this.getSettingsValueNotify();
            if (notify != null) {
               notify.invoke();
            }

            Function1<ToggleSwitch, Unit> onToggled = ToggleSwitch.this.getWhenToggled();
            if (onToggled != null) {
               onToggled.invoke(ToggleSwitch.this);
            }

         }

         @Override
         public Unit invoke(ToggleSwitch it) {
            this.toggle(it);
            return Unit.INSTANCE;
         }
      }

      // withClickListener installs this through setOnClickListener, which replaces any earlier
      // click listener on this view.
      ViewHelper.withClickListener(this, new ToggleClickAction());
   }

   @Override
   public Boolean getSettingsValue() {
      return this.getChecked();
   }

   public Function0<Unit> getSettingsValueNotify() {
      return this.settingsValueNotify;
   }

   public final Function1<ToggleSwitch, Unit> getWhenToggled() {
      return (Function1<ToggleSwitch, Unit>)this.whenToggled;
   }

   public void setSettingsValue(boolean checked) {
      this.setChecked(checked);
   }

   @Override
   public void setSettingsValue(Object value) {
      // A non-Boolean value throws ClassCastException, and null throws NullPointerException on
      // unboxing.
      this.setSettingsValue(((Boolean)value).booleanValue());
   }

   @Override
   public void setSettingsValueNotify(Function0 settingsValueNotify) {
      this.settingsValueNotify = settingsValueNotify;
   }

   public final void setWhenToggled(Function1<? super ToggleSwitch, Unit> whenToggled) {
      this.whenToggled = whenToggled;
   }
}
