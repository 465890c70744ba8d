/*
 * Container whose layout settings live on a SpacedContainer host. Each setter writes through an
 * observable delegate that wraps a property reference bound to that host. The public constructor
 * takes the host from the app's widget factory. LinearDefaults supplies zero spacing, vertical
 * direction and equiSize set to true as defaults.
 */
package app.ui.widget;

import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class LinearContainer extends Container {
   private final ObservableDelegate verticalDelegate;
   private final ObservableDelegate spacingDelegate;
   private final ObservableDelegate equiSizeDelegate;
   /**
    * The order matters: index 0 is verticalImpl, 1 is spacing and 2 is equiSize. Each setter
    * passes its own entry; for example, setSpacing(8) hands properties[1] and 8 to the spacing
    * delegate.
    */
   static final KProperty<Object>[] properties = new KProperty[] {Reflection.mutableProperty1(new MutablePropertyReference1Impl(LinearContainer.class, "verticalImpl", "getVerticalImpl()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(LinearContainer.class, "spacing", "getSpacing()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(LinearContainer.class, "equiSize", "getEquiSize()Z", 0))};

   protected LinearContainer(SpacedContainer adapter) {
      super(adapter );
      // The delegates are built only after super has received the adapter, and all three read and
      // write that same adapter.
      this.verticalDelegate = DelegateFactory.observableWithDefaults(this, new VerticalProperty(adapter), null, 2, null );
      this.spacingDelegate = DelegateFactory.observableWithDefaults(this, new SpacingProperty(adapter), null, 2, null );
      this.equiSizeDelegate = DelegateFactory.observableWithDefaults(this, new EquiSizeProperty(adapter), null, 2, null );
   }

   public final void setVerticalImpl(boolean vertical) {
      this.verticalDelegate.setValue(this, properties[0], vertical);
   }

   /**
    * Appends an empty ContainerWrapper that is expanded and not interactive. The added widget is
    * not handed back to the caller.
    */
   public final void addContainerWrapper() {
      ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(this);
      wrapper.setInteractive(false);
      wrapper.setExpanded(true);
      ContainerWrapper attached = (ContainerWrapper)this.add((Widget2)wrapper);
   }

   public final void setEquiSize(boolean equiSize) {
      this.equiSizeDelegate.setValue(this, properties[2], equiSize);
   }

   public final void setSpacing(int spacing) {
      this.spacingDelegate.setValue(this, properties[1], spacing);
   }

   public LinearContainer(App app) {
      this(app.getWidgetFactory().createLinearHost());
   }

  
   public static final class LinearDefaults {
      private static final int DEFAULT_SPACING = 0;
      private static final boolean DEFAULT_EQUI_SIZE = true;
      public static final LinearContainer.LinearDefaults INSTANCE = new LinearContainer.LinearDefaults();

      private LinearDefaults() {
      }

      public final int getDefaultSpacing() {
         return DEFAULT_SPACING;
      }

      /**
       * Children are stacked unless the container has the horizontal style (see SelectedStyle).
       */
      public final boolean getDefaultVerticalImpl() {
         return true;
      }

      public final boolean getDefaultEquiSize() {
         return DEFAULT_EQUI_SIZE;
      }
   }
}
