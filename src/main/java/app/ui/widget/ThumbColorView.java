/*
 * Color widget backed by an ItemSelector that the app's widget factory creates. The checked,
 * selected and click listeners are forwarded to that selector. The thumb color is written to it
 * through an observable delegate over ThumbColorProperty, and ThumbColorDefaults gives null as the
 * default thumb color.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ThumbColorView extends ColorWidget {
   private final ObservableDelegate thumbColorDelegate;
   private final ItemSelector checkedSelector;
   private final ItemSelector clickSelector;
   private final ItemSelector selectedSelector;
   static final KProperty<Object>[] properties = new KProperty[] {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ThumbColorView.class, "thumbColor", "getThumbColor()Ljava/lang/Integer;", 0))};

   private ThumbColorView(ItemSelector selector) {
      super(selector);
      this.thumbColorDelegate = DelegateFactory.observableWithDefaults(this, new ThumbColorProperty(selector), null, 2, null );
      // All three selector fields point at the same selector passed to super, so every listener
      // setter reaches one object.
      this.checkedSelector = selector;
      this.clickSelector = selector;
      this.selectedSelector = selector;
   }

   /**
    * The listener is handed to the selector unchanged; its arguments are this view type, an
    * Integer and a Boolean.
    */
   public final void setOnCheckedChange(Function3<? super ThumbColorView, ? super Integer, ? super Boolean, Unit> listener) {
      this.checkedSelector.setOnCheckedChange(listener);
   }

   public final void setOnItemSelected(Function1<? super ThumbColorView, Unit> listener) {
      this.selectedSelector.setOnItemSelected(listener);
   }

   public final void setOnItemClick(Function1<? super ThumbColorView, Unit> listener) {
      this.clickSelector.setOnItemClick(listener);
   }

   /**
    * Null is accepted and is the default value from ThumbColorDefaults.
    */
   public final void setThumbColor(Integer thumbColor) {
      this.thumbColorDelegate.setValue(this, properties[0], thumbColor);
   }

   public ThumbColorView(App app) {
      this(app.getWidgetFactory().createSelectorHost());
   }

   
   public static final class ThumbColorDefaults {
      private static final Integer DEFAULT_THUMB_COLOR = null;
      public static final ThumbColorView.ThumbColorDefaults INSTANCE = new ThumbColorView.ThumbColorDefaults();

      private ThumbColorDefaults() {
      }

      public final Integer getDefaultThumbColor() {
         return DEFAULT_THUMB_COLOR;
      }
   }
}
