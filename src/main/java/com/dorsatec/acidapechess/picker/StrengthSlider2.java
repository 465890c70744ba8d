/*
 * A strength picker that stacks a centered text label above a stepped slider, where each slider
 * position is worth 5, so the maximum of 20 gives 100. The value is exposed through strengthState,
 * an observable whose reads go to getStrength and whose writes go to applyStrength. While the
 * widget is disabled, the slider is parked at the default and the real value is kept in
 * storedStrength; enabling it moves the kept value back onto the slider. A user drag marks a
 * pending commit and calls onDragEnd. The slider's selected callback then emits the observable's
 * change event and calls onDone, but only if a commit is pending.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.ThumbColorView;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

import java.util.Arrays;

public final class StrengthSlider2 extends LinearContainer implements ModelView<Integer> {
   /**
    * Used as the starting value and as the parked slider value while the widget is disabled; 100
    * maps to slider level 20.
    */
   private static final int DEFAULT_STRENGTH;
   public static final Companion Companion;
   private final TextRenderer label;
   /**
    * Optional listener run after a committed change; null means nothing is called.
    */
   private Function0<Unit> onDone;
   /**
    * Optional listener run on each user-driven progress change, not only at the end of a drag.
    */
   private Function0<Unit> onDragEnd;
   /**
    * Set by user-driven progress changes and cleared by the slider's click callback; the selected
    * callback commits only while it is true.
    */
   private boolean pendingCommit;
   private final ThumbColorView seekBar;
   /**
    * The value reported and kept while the widget is disabled; the slider itself shows the default
    * then.
    */
   private int storedStrength;
   private final MutableObservable<Integer> strengthState;

   static {
      Companion = new StrengthSlider2.Companion(null);
      DEFAULT_STRENGTH = 100;
   }

   public StrengthSlider2(App app) {
      super(app);
      // Set before anything else so that getStrength has a value to report if the widget starts
      // disabled.
      this.storedStrength = DEFAULT_STRENGTH;
      // two-way binding to the "value" property of this slider
      this.strengthState = ObservableFactoryKt.createFlowProperty(new MutablePropertyReference0Impl(this, StrengthSlider2.class, "value", "getValue()I", 0) {
         @Override
         public Object get() {
            // Reads go through getStrength, so the observable reports the kept value rather than
            // the parked slider while disabled.
            return ((StrengthSlider2)this.receiver).getStrength();
         }

         @Override
         public void set(Object value) {
            ((StrengthSlider2)this.receiver).applyStrength(((Number)value).intValue());
         }
      });
      Widget2 text = ComponentFactory.createTextRenderer(this);
      // The label's enabled state follows this container's.
      BindingKt.bindOneWay(text.getEnabledChanged(), this.getEnabledChanged());
      text.setGravityCenter();
      text.setFillWidth(true);
      // The label is rebuilt whenever the observable reports a change. strengthState must already
      // be assigned above, because getObservable returns it.
      BindingKt.subscribe(getObservable(), unit -> {
         this.updateLabel();
         return Unit.INSTANCE;
      });
      this.label = (TextRenderer)this.add(text);
      ThumbColorView slider = ComponentFactory.createThumbColorView(this);
      BindingKt.bindOneWay(slider.getEnabledChanged(), this.getEnabledChanged());
      slider.setFillWidth(true);
      // With 5 per step, level 20 reads back as 100.
      slider.setMax(20);
      slider.setOnCheckedChange((view, progress, fromUser) -> {
         // Runs for every progress change, including ones set by code, so the label always matches
         // the slider.
         this.updateLabel();
         // Only user-driven changes arm a commit and notify onDragEnd; programmatic moves such as
         // setSliderStrength do neither.
         if ((Boolean)fromUser) {
            this.pendingCommit = true;
            Function0<Unit> callback = this.getOnDragEnd();
            if (callback != null) {
               callback.invoke();
            }
         }
         return Unit.INSTANCE;
      });
      slider.setOnItemClick(view -> {
         // A click disarms the commit, so a selected callback that follows it emits nothing.
         this.pendingCommit = false;
         return Unit.INSTANCE;
      });
      slider.setOnItemSelected(view -> {
         if (this.pendingCommit) {
            // Emits on the observable's change emitter so that subscribers, including the label
            // subscription above, see the new value before onDone runs.
            EmittersKt.emitUnit(this.getStrengthState().getOnChanged());
            Function0<Unit> callback = this.getOnDone();
            if (callback != null) {
               callback.invoke();
            }
         }
         return Unit.INSTANCE;
      });
      // seekBar must be assigned before the next line, because applyStrength may call
      // setSliderStrength, which uses it.
      this.seekBar = this.add(slider);
      this.applyStrength(DEFAULT_STRENGTH);
   }

   // the slider moves in steps of 5
   private final int computeStrength() {
      // For example, position 7 gives a strength of 35.
      return this.seekBar.getPosition() * 5;
   }

   private final void setSliderStrength(int strength) {
      // Integer division rounds down, so a strength of 37 sets level 7, which reads back as 35.
      this.seekBar.setLevel(strength / 5);
   }

   private final void updateLabel() {
      StyledTextView textView = this.label;
      // For a strength of 35 this gives "Strength: 35%"; the %% becomes a literal percent sign,
      // and the US locale keeps the digit format fixed.
      String format = TextUtils2.unchanged("Strength: %d%%");
      Object[] args = new Object[]{Integer.valueOf(this.computeStrength())};
      String text = String.format(TextUtils2.getUsLocale(), format, Arrays.copyOf(args, 1));
      textView.setText(text);
   }

   public final Function0<Unit> getOnDone() {
      return this.onDone;
   }

   public final Function0<Unit> getOnDragEnd() {
      return this.onDragEnd;
   }

   public final int getStrength() {
      // While disabled this returns storedStrength, because the slider is parked at the default.
      return this.isEnabled() ? this.computeStrength() : this.storedStrength;
   }

   public final MutableObservable<Integer> getStrengthState() {
      return this.strengthState;
   }

   @Override
   public MutableObservable<Integer> getObservable() {
      return this.strengthState;
   }

   @Override
   public boolean isEnabled() {
      return super.isEnabled();
   }

   @Override
   public void setEnabled(boolean enabled) {
      // A repeated call with the same state does nothing, so a second disable cannot overwrite
      // storedStrength with the parked default.
      if (enabled != super.isEnabled()) {
         super.setEnabled(enabled);
         if (enabled) {
            this.setSliderStrength(this.storedStrength);
         } else {
            // The current position is saved before the slider is parked; in the other order,
            // storedStrength would always become 100.
            this.storedStrength = this.computeStrength();
            this.setSliderStrength(DEFAULT_STRENGTH);
         }
      }

   }

   @Override
   public void setModel(Integer model) {
      // Unboxing a null model throws NullPointerException.
      this.setStrength(model.intValue());
   }

   @Override
   public Integer getModel() {
      return this.getStrength();
   }

   public void setStrength(int strength) {
      this.applyStrength(strength);
   }

   public final void setOnDone(Function0<Unit> onDone) {
      this.onDone = onDone;
   }

   public final void applyStrength(int strength) {
      // While disabled only storedStrength changes, and the slider stays at the default until the
      // widget is enabled.
      if (this.isEnabled()) {
         this.setSliderStrength(strength);
      } else {
         this.storedStrength = strength;
      }
   }

   /**
    * Holds no members beyond its constructors.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
