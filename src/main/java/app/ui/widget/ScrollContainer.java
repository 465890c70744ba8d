/*
 * Container backed by a FillViewportHolder from the app's widget factory. setFillViewport writes
 * the flag to that holder through an observable delegate over FillViewportProperty, and
 * ScrollDefaults gives false as the default.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ScrollContainer extends Container {
   private final ObservableDelegate fillViewportDelegate;
   /**
    * Single entry at index 0, naming fillViewport; setFillViewport passes it to the delegate along
    * with the new value.
    */
   static final KProperty<Object>[] properties = new KProperty[] {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ScrollContainer.class, "fillViewport", "getFillViewport()Z", 0))};

   /**
    * Private, so the only way in is the App constructor, which takes the holder from
    * createScrollHost.
    */
   private ScrollContainer(FillViewportHolder holder) {
      super(holder );
      this.fillViewportDelegate = DelegateFactory.observableWithDefaults(this, new FillViewportProperty(holder), null, 2, null );
   }

   public final void setFillViewport(boolean fillViewport) {
      this.fillViewportDelegate.setValue(this, properties[0], fillViewport);
   }

   public ScrollContainer(App app) {
      this(app.getWidgetFactory().createScrollHost());
   }

   
   public static final class ScrollDefaults {
      private static final boolean DEFAULT_FILL_VIEWPORT = false;
      public static final ScrollContainer.ScrollDefaults INSTANCE = new ScrollContainer.ScrollDefaults();

      private ScrollDefaults() {
      }

      public final boolean getDefaultFillViewport() {
         return DEFAULT_FILL_VIEWPORT;
      }
   }
}
