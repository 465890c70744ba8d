/*
 * Search-style entry wrapping one TextField, which must stay its first child because getField
 * fetches it by position. The constructor sets up the field and subscribes to its observable, so
 * each change refreshes the clear icon and calls the text-change listener. On submit, the field is
 * emptied and loses focus. The content description is written through a reference delegate that
 * EntryDescriptionFactory points at the field's own content description.
 */
package app.ui.widget;

import app.stock.StockItems;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class TextEntry extends ContainerWrapper {
   /**
    * Holds the listener set by setOnTextChanged. It is called with the field's text, or with an
    * empty string when that text is null.
    */
   private Function1<? super String, Unit> entryClickListener;
   private final ReferenceDelegate entryContentDescriptionDelegate = ReferenceDelegates.create(this, EntryDescriptionFactory.INSTANCE);
   static final KProperty<Object>[] properties = new KProperty[] {Reflection.mutableProperty1(new MutablePropertyReference1Impl(TextEntry.class, "entryContentDescription", "getEntryContentDescription()Ljava/lang/String;", 0))};

   public TextEntry(App app) {
      super(app);
      final TextField field = ComponentFactory.createTextField(this);
      field.setSingleLine(true);
      // The field spans the entry, so its text shows between the search and clear pictures.
      field.setFillWidth(true);
      field.setCapitalization(Capitalization.SEARCH);
      field.setLeftImage(StockItems.INSTANCE.getSearchItem());
      com.pelnoria.apeapp.core.observable2.BindingKt.subscribe(field.getObservable(), new Function1<Unit, Unit>() {
         public final Unit invoke(Unit event) {
            TextEntry.this.updateClearIcon();
            Function1<String, Unit> l = TextEntry.this.getOnTextChanged();
            if (l != null) {
               String text = field.getText();
               l.invoke(text != null ? text : "");
            }

            return Unit.INSTANCE;
         }
      });
      field.setOnSubmit(new Function0<Unit>() {
         public final Unit invoke() {
            // Submitting clears the text rather than passing it on; nothing here reports the
            // submitted text.
            field.setText("");
            field.clearFocus();
            return Unit.INSTANCE;
         }
      });
      TextField attached = (TextField)this.add((Widget2)field);
      // Runs only after add, because getField takes the first child, and Kotlin's first throws
      // NoSuchElementException on an empty child list.
      this.updateClearIcon();
   }

   private final TextField getField() {
      return (TextField)kotlin.collections.CollectionsKt.first(this.getChildren());
   }

   // the clear icon is shown only while there is text
   private final void updateClearIcon() {
      String text = (String)this.getField().getText();
      boolean hasText = text != null && text.length() != 0;
      this.getField().setRightImage(hasText ? StockItems.INSTANCE.getCancelItem() : null);
   }

   public final void clearFocus() {
      this.getField().clearFocus();
   }

   /**
    * Null text from the field is returned as an empty string, matching what the listener receives.
    */
   public final String getText() {
      String text = (String)this.getField().getText();
      return text != null ? text : "";
   }

   public final Function1<String, Unit> getOnTextChanged() {
      return (Function1<String, Unit>)this.entryClickListener;
   }

   public final void setEntryContentDescription(String value) {
      // properties[0] names entryContentDescription. The value reaches the inner field through the
      // EntryDescriptionFactory reference.
      this.entryContentDescriptionDelegate.setValue(this, properties[0], value);
   }

   public final void setOnTextChanged(Function1<? super String, Unit> listener) {
      this.entryClickListener = listener;
   }

   public static final TextField access$getField(TextEntry $this) {
      return $this.getField();
   }

   public static final void access$updateClearIcon(TextEntry $this) {
      $this.updateClearIcon();
   }
}
