/*
 * Container backed by a fresh host that the App's widget factory creates on each construction.
 */
package app.ui.widget;

public class ContainerWrapper extends Container {
   public ContainerWrapper(App app) {
      this(app.getWidgetFactory().createContainerHost());
   }

   private ContainerWrapper(LabelSlot container) {
      super(container);
   }
}
