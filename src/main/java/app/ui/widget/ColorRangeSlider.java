/*
 * Wraps a platform range-slider control (SliderControls) as a widget with five observable colour
 * properties and a selected range that can be read, set and observed. Each colour setter writes
 * through an ObservableDelegate built in the constructor. Each delegate sits over a property
 * reference bound to the controls object and is keyed by the matching entry of the static
 * properties array. The range is read as min and max from the controls and written through
 * setSelectionRange, and setRangeDto and setRangeValue both end in setRange. When the control
 * reports new bounds through onRangeChanged, the optional listener runs first and then
 * rangeDtoState emits its change, so observers can re-read getRangeDto.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import com.pelnoria.apeapp.core.IntRangeDto;
import com.pelnoria.apeapp.core.IntRangeDtoKt;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;

public class ColorRangeSlider extends Widget2 {
   /**
    * Reflected property handles for barColor, connectingLineColor, thumbColorNormal,
    * thumbColorPressed and labelColor, in that order; each colour setter passes its own entry so
    * the delegate knows which property changed.
    */
   static final KProperty<Object>[] properties;
   /**
    * model, modelForThumb, modelForRange and modelForListener are all assigned the same controls
    * object in the constructor; they are separate fields over one control.
    */
   private final SliderControls model;
   private Function2<? super Integer, ? super Integer, Unit> rangeChangeListener;
   private final SliderControls modelForThumb;
   private final ObservableDelegate barColorDelegate;
   private final ObservableDelegate connectingLineColorDelegate;
   private final ObservableDelegate thumbColorNormalDelegate;
   private final ObservableDelegate thumbColorPressedDelegate;
   private final ObservableDelegate labelColorDelegate;
   private final SliderControls modelForRange;
   /**
    * Observable view of the range as an IntRangeDto, read and written through getRangeDto and
    * setRangeDto; its change event is emitted in onRangeChanged.
    */
   private final MutableObservable<IntRangeDto> rangeDtoState;
   private final SliderControls modelForListener;

   /**
    * Casts the widget's delegate back to SliderControls; setRange reaches the control through this
    * rather than through the stored fields.
    */
   private final SliderControls getModel() {
      return (SliderControls)this.getDelegate();
   }

   public final void setLowerBound(int value) {
      this.modelForThumb.setTickCount(value);
   }

   public final void setConnectingLineColor(int value) {
      // Index 1 of properties is connectingLineColor, matching this delegate.
      this.connectingLineColorDelegate.setValue(this, properties[1], value);
   }

   public final void setValueFormatter(Function2<? super Integer, ? super Integer, String> value) {
      this.modelForListener.setValueFormatter(value);
   }

   public final void setThumbColorNormal(int value) {
      this.thumbColorNormalDelegate.setValue(this, properties[2], value);
   }

   /**
    * Receives the new bounds; a null listener is skipped, but the rangeDtoState change is emitted
    * in every case, after the listener has run.
    */
   public void onRangeChanged(int min, int max) {
      Function2<? super Integer, ? super Integer, Unit> listener = this.rangeChangeListener;
      if (listener != null) {
         listener.invoke(min, max);
      }

      EmittersKt.emitUnit(this.rangeDtoState.getOnChanged());
   }

   public final void setRange(int min, int max) {
      this.getModel().setSelectionRange(min, max);
   }

   public final int getMin() {
      return this.model.getMin();
   }

   /**
    * Builds a closed range from the two ends, e.g. min 10 and max 40 give 10..40.
    */
   public final IntRange getRange() {
      return new IntRange(this.getMin(), this.getMax());
   }

   public final IntRangeDto getRangeDto() {
      return IntRangeDtoKt.toDto(this.getRange());
   }

   public final int getMax() {
      return this.modelForRange.getMax();
   }

   public final MutableObservable<IntRangeDto> getRangeDtoState() {
      return this.rangeDtoState;
   }

   public final void setThumbColorPressed(int value) {
      this.thumbColorPressedDelegate.setValue(this, properties[3], value);
   }

   /**
    * Passes the range's first and last values, so 10..40 becomes setRange(10, 40); an empty range
    * such as 5..2 passes 5 and 2 as they are.
    */
   public final void setRangeValue(IntRange value) {
      this.setRange(value.getFirst(), value.getLast());
   }

   /**
    * Converts the DTO to an IntRange and follows the same path as setRangeValue; this is the
    * setter behind rangeDtoState.
    */
   public final void setRangeDto(IntRangeDto value) {
      this.setRangeValue(value.toRange());
   }

   /**
    * The colour delegates are built first, each over a reference bound to controls, so reading or
    * writing a colour goes straight to the control's own getter and setter.
    */
   private ColorRangeSlider(SliderControls controls) {
      super(controls);
      // get boxes the control's int colour; set unboxes the incoming value through
      // Number.intValue.
      this.barColorDelegate = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(controls, SliderControls.class, "barColor", "getBarColor()I", 0) {
         public Object get() {
            return ((SliderControls)this.receiver).getBarColor();
         }

         public void set(Object value) {
            ((SliderControls)this.receiver).setBarColor(((Number)value).intValue());
         }
      }, null, 2, null);
      this.connectingLineColorDelegate = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(controls, SliderControls.class, "connectingLineColor", "getConnectingLineColor()I", 0) {
         public Object get() {
            return ((SliderControls)this.receiver).getConnectingLineColor();
         }

         public void set(Object value) {
            ((SliderControls)this.receiver).setConnectingLineColor(((Number)value).intValue());
         }
      }, null, 2, null);
      this.thumbColorNormalDelegate = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(controls, SliderControls.class, "thumbColorNormal", "getThumbColorNormal()I", 0) {
         public Object get() {
            return ((SliderControls)this.receiver).getThumbColorNormal();
         }

         public void set(Object value) {
            ((SliderControls)this.receiver).setThumbColorNormal(((Number)value).intValue());
         }
      }, null, 2, null);
      this.thumbColorPressedDelegate = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(controls, SliderControls.class, "thumbColorPressed", "getThumbColorPressed()I", 0) {
         public Object get() {
            return ((SliderControls)this.receiver).getThumbColorPressed();
         }

         public void set(Object value) {
            ((SliderControls)this.receiver).setThumbColorPressed(((Number)value).intValue());
         }
      }, null, 2, null);
      this.labelColorDelegate = DelegateFactory.observableWithDefaults(this, new MutablePropertyReference0Impl(controls, SliderControls.class, "labelColor", "getLabelColor()I", 0) {
         public Object get() {
            return ((SliderControls)this.receiver).getLabelColor();
         }

         public void set(Object value) {
            ((SliderControls)this.receiver).setLabelColor(((Number)value).intValue());
         }
      }, null, 2, null);
      this.model = controls;
      this.modelForRange = controls;
      // This reference is bound to the widget itself, not to controls, so the observable reads and
      // writes the range through getRangeDto and setRangeDto.
      this.rangeDtoState = ObservableFactoryKt.createFlowProperty(new MutablePropertyReference0Impl(this, ColorRangeSlider.class, "rangeDto", "getRangeDto()Lcom/pelnoria/apeapp/core/IntRangeDto;", 0) {
         public Object get() {
            return ((ColorRangeSlider)this.receiver).getRangeDto();
         }

         public void set(Object value) {
            ((ColorRangeSlider)this.receiver).setRangeDto((IntRangeDto)value);
         }
      });
      this.modelForThumb = controls;
      this.modelForListener = controls;
   }

   /**
    * Asks the app's widget factory for a new range-slider control and wraps it.
    */
   public ColorRangeSlider(App app) {
      this(app.getWidgetFactory().createRangeSlider());
   }

   static {
      // The order here fixes the indexes the colour setters use: 0 barColor, 1
      // connectingLineColor, 2 thumbColorNormal, 3 thumbColorPressed, 4 labelColor.
      properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColorRangeSlider.class, "barColor", "getBarColor()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColorRangeSlider.class, "connectingLineColor", "getConnectingLineColor()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColorRangeSlider.class, "thumbColorNormal", "getThumbColorNormal()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColorRangeSlider.class, "thumbColorPressed", "getThumbColorPressed()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColorRangeSlider.class, "labelColor", "getLabelColor()I", 0))};
   }

   /**
    * Fixed default colours and line width exposed through the Defaults instance; the private
    * constructor leaves Defaults as the only instance.
    */
   public static final class ColorDefaults {
      private static final int barColor = -2139062144;
      /**
       * connectingLineColor and both thumb colours share one value, so by default the thumbs match
       * the connecting line whether pressed or not.
       */
      private static final int connectingLineColor = -8336444;
      private static final int thumbColorNormal = -8336444;
      private static final int thumbColorPressed = -8336444;
      private static final int labelColor = -8355712;
      /**
       * The only default here that is not a colour.
       */
      private static final int lineWidth = 3;
      public static final ColorRangeSlider.ColorDefaults Defaults;

      private ColorDefaults() {
      }

      public final int getBarColor() {
         return barColor;
      }

      public final int getConnectingLineColor() {
         return connectingLineColor;
      }

      public final int getThumbColorNormal() {
         return thumbColorNormal;
      }

      public final int getThumbColorPressed() {
         return thumbColorPressed;
      }

      public final int getLabelColor() {
         return labelColor;
      }

      public final int getLineWidth() {
         return lineWidth;
      }

      static {
         Defaults = new ColorRangeSlider.ColorDefaults();
      }
   }
}
