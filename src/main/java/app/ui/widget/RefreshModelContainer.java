/*
 * Search view over a paged list that loads its own items. A TextEntry comes first, followed by a
 * centered activity indicator inside an expanded wrapper while the list waits. The list is built
 * here but not added: RefreshPagedList swaps the placeholder for itself on its first finished
 * load, using selectedWidget. Text changes run updateValue, which maps the text to the list's
 * active value.
 */
package app.ui.widget;

import app.ui.widget.api.ActivityIndicator;
import com.pelnoria.apeapp.core.ModelView;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class RefreshModelContainer<OT, WT extends Widget2 & ModelView<OT>> extends SimpleView {
   /**
    * Holds the placeholder wrapper until the first finished load, and null afterwards.
    * RefreshPagedList reads and clears it through the static accessors.
    */
   private Widget2 selectedWidget;
   private final Class<WT> widgetClass;
   private final TextEntry entry;
   private final PagedListWidget<OT, WT> list;
   private Function1<? super String, ? extends Object> transformer;

   public RefreshModelContainer(App app, Class<WT> widgetClass) {
      super(app);
      this.widgetClass = widgetClass;
      TextEntry textEntry = ComponentFactory.createTextEntry(this);
      textEntry.setOnTextChanged(new Function1<String, Unit>() {
         public final Unit invoke(String it) {
            RefreshModelContainer.this.updateValue();
            return Unit.INSTANCE;
         }
      });
      this.entry = (TextEntry)this.add(textEntry);
      PagedListWidget<OT, WT> pagedList = new RefreshPagedList(app, this, widgetClass);
      pagedList.setExpanded(true);
      this.list = pagedList;
      // placeholder with an activity indicator, replaced by the list once loading finishes
      ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(this);
      wrapper.setExpanded(true);
      wrapper.setGravityCenter();
      ActivityIndicator indicator = ComponentFactory.createActivityIndicator(wrapper);
      indicator.setGravityCenter();
      ActivityIndicator attachedIndicator = (ActivityIndicator)wrapper.add((Widget2)indicator);
      this.selectedWidget = (ContainerWrapper)this.add((Widget2)wrapper);
   }

   @Override
   public void close() {
      // A list whose load never finished has no parent, so it is closed here directly. Once
      // attached, it is not closed by this method.
      if (this.list.getParent() == null) {
         this.list.close();
      }

      super.close();
   }

   public void loadMore() {
      this.list.loadMore();
   }

   /**
    * Empty text becomes null, and a non-null transformer result replaces the text; a null result
    * leaves the text in place.
    */
   public void updateValue() {
      CharSequence text = (CharSequence)this.entry.getText();
      boolean empty = text.length() == 0;
      // empty text stands for no value; the transformer may map it to another one
      Object result = empty ? (Object)null : (Object)text.toString();
      Function1<? super String, ? extends Object> transform = this.transformer;
      if (transform != null) {
         Object aval = ((Function1)transform).invoke(result);
         if (aval != null) {
            result = aval;
         }
      }

      this.list.setActiveValue(result);
   }

   /**
    * The loader's trailing Continuation parameter and Object result match a Kotlin suspend
    * function that produces a list of items.
    */
   public final void setLoader(Function3<Object, ? super Integer, ? super Continuation<? super List<? extends OT>>, ? extends Object> loader) {
      this.list.setLoader(loader);
   }

   public final void setItemClickListener(Function3<? super OT, ? super WT, ? super Integer, Unit> listener) {
      this.list.setItemClickListener(listener);
   }

   public final void setItemLongClickListener(Function3<? super OT, ? super WT, ? super Integer, Unit> listener) {
      this.list.setItemLongClickListener(listener);
   }

   public final void setContentDescription(String description) {
      this.entry.setEntryContentDescription(description);
   }

   public static final TextEntry access$getEntry$p(RefreshModelContainer $this) {
      return $this.entry;
   }

   public static final Widget2 access$getSelectedWidget$p(RefreshModelContainer $this) {
      return $this.selectedWidget;
   }

   public static final void access$setSelectedWidget$p(RefreshModelContainer $this, Widget2 widget) {
      $this.selectedWidget = widget;
   }
}
