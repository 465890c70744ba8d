/*
 * List owned by a ModelContainer. On every item change it first clears focus from that container's
 * text entry, then runs the base SelectableList handling.
 */
package app.ui.widget;

public final class ModelContainerList extends SelectableList {
   final ModelContainer container;

   ModelContainerList(App app, ModelContainer container, Class widgetClass) {
      super(app, widgetClass);
      this.container = container;
   }

   @Override
   public void onItemChanged(Object item, Widget2 widget, int index) {
      ModelContainer.access$getEntry$p(this.container).clearFocus();
      super.onItemChanged(item, widget, index);
   }
}
