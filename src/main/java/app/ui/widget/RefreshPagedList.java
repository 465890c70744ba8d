/*
 * Paged list owned by a RefreshModelContainer. When a load finishes and the owner's placeholder is
 * still set, the list detaches it, clears the field and adds itself, so only the first finish
 * attaches the list. Item changes clear the owner's entry focus first.
 */
package app.ui.widget;

public final class RefreshPagedList extends PagedListWidget {
   final RefreshModelContainer container;

   RefreshPagedList(App app, RefreshModelContainer container, Class widgetClass) {
      super(app, widgetClass);
      this.container = container;
   }

   @Override
   public void notifyLoadFinished() {
      Widget2 selected = RefreshModelContainer.access$getSelectedWidget$p(this.container);
      if (selected != null) {
         // swap the loading placeholder for the list itself
         RefreshModelContainer owner = this.container;
         selected.detach();
         RefreshModelContainer.access$setSelectedWidget$p(owner, (Widget2)null);
         owner.add((Widget2)this);
      }

      super.notifyLoadFinished();
   }

   @Override
   public void onItemChanged(Object item, Widget2 widget, int index) {
      RefreshModelContainer.access$getEntry$p(this.container).clearFocus();
      super.onItemChanged(item, widget, index);
   }
}
