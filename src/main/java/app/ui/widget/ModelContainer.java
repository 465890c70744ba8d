/*
 * Search-driven selection view: a TextEntry sits above a SelectableList, added in that order. Each
 * text change runs commitText, which turns the entry's text into the list's active value,
 * optionally through a transformer. The list, a ModelContainerList, clears the entry's focus
 * whenever an item changes. The remaining setters pass the selection mode, items, filter, checked
 * listener and selection straight to the list.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.ModelView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ModelContainer<OT, WT extends Widget2 & ModelView<OT>> extends SimpleView {
   private final Class<WT> widgetClass;
   private final TextEntry entry;
   private final SelectableList<OT, WT> list;
   private Function1<? super String, ? extends Object> transformer;

   public ModelContainer(final App app, Class<WT> widgetClass) {
      super(app);
      this.widgetClass = widgetClass;
      TextEntry textEntry = ComponentFactory.createTextEntry(this);
      textEntry.setOnTextChanged(new Function1<String, Unit>() {
         public final Unit invoke(String it) {
            ModelContainer.this.commitText();
            return Unit.INSTANCE;
         }
      });
      this.entry = (TextEntry)this.add(textEntry);
      SelectableList<OT, WT> listWidget = new ModelContainerList(app, this, widgetClass);
      ((Widget2)listWidget).setExpanded(true);
      this.list = (SelectableList)this.add((Widget2)listWidget);
   }

   public final void setRoot(SelectionMode root) {
      this.list.setRoot(root);
   }

   public final OT getSelection() {
      return this.list.getSelection();
   }

   /**
    * Worked cases: empty text gives null, and text "ab" with no transformer gives "ab". If a
    * transformer returns 5, the list gets 5. If it returns null, the list still gets "ab", so a
    * transformer cannot turn non-empty text into null.
    */
   public final void commitText() {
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

   public final void setFilter(Function2<? super OT, ? super String, Boolean> filter) {
      this.list.setFilter2(filter);
   }

   public final void setItems(List<? extends OT> items) {
      this.list.setItems2(items);
   }

   public final void setCheckedListener(Function2<? super OT, ? super Boolean, Unit> listener) {
      this.list.setCheckedListener(listener);
   }

   public final void setContentDescription(String description) {
      this.entry.setEntryContentDescription(description);
   }

   public final void setSelection(OT selection) {
      this.list.setSelection(selection);
   }

   /**
    * Lets ModelContainerList reach the private entry to clear its focus.
    */
   public static final TextEntry access$getEntry$p(ModelContainer $this) {
      return $this.entry;
   }
}
