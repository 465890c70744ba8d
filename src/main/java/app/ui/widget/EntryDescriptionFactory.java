/*
 * Shared one-argument function that, given a TextEntry, returns a property reference bound to that
 * entry's inner TextField. The entry's reference delegate uses it to read and write that field's
 * content description.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class EntryDescriptionFactory extends Lambda<KMutableProperty0<String>> implements Function1<TextEntry, KMutableProperty0<String>> {
   public static final EntryDescriptionFactory INSTANCE = new EntryDescriptionFactory();

   EntryDescriptionFactory() {
      super(1);
   }

   @Override
   public final KMutableProperty0<String> invoke(TextEntry $this$property) {
      return (KMutableProperty0)new EntryDescriptionProperty(TextEntry.access$getField($this$property));
   }
}
