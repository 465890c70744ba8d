/*
 * A date field widget that keeps a DateTime model in a ModelHolder and shows it as yyyy-MM-dd text
 * beside the stock date image. Clicking it opens a DatePickerDialog preset to the current model.
 * Confirming the dialog writes the picked date back through setModel.
 */
package app.ui.widget;

import app.stock.StockItems;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;

public class DateEditor extends LabeledItem implements ModelView<com.pelnoria.apeapp.core.DateTime> {
   private final com.pelnoria.apeapp.core.ModelHolder<com.pelnoria.apeapp.core.DateTime> modelHolder;

   public DateEditor(final App app) {
      super(app);
      // Every ModelView method below delegates to this holder.
      this.modelHolder = GenericFactory.create();
      this.setImage(StockItems.INSTANCE.getDateItem());
      // The bound callback ignores its Unit argument and re-reads the model each time it runs, so
      // the text is rebuilt from the current value.
      this.bind(new kotlin.jvm.functions.Function1() {
         public final void onChanged(kotlin.Unit it) {
            DateEditor.this.setText(DateEditor.this.getModel().format2(TextUtils2.unchanged("yyyy-MM-dd")));
         }

         @Override
         public Object invoke(Object p1) {
            this.onChanged((kotlin.Unit) p1);
            return kotlin.Unit.INSTANCE;
         }
      });
      this.setOnClick(new kotlin.jvm.functions.Function1() {
         public final void openPicker(Widget2 it) {
            // A fresh dialog is made per click; d is captured so the confirm callback can read its
            // selected date.
            final DatePickerDialog d = new DatePickerDialog(app);
            d.setSelectedDate(DateEditor.this.getModel());
            d.setOnConfirm(new kotlin.jvm.functions.Function1() {
               public final void onSelected(ConfirmDialog it) {
                  DateEditor.this.setModel(d.getSelectedDate());
               }

               @Override
               public Object invoke(Object p1) {
                  this.onSelected((ConfirmDialog) p1);
                  return kotlin.Unit.INSTANCE;
               }
            });
            d.show();
         }

         @Override
         public Object invoke(Object p1) {
            this.openPicker((Widget2) p1);
            return kotlin.Unit.INSTANCE;
         }
      });
   }

   @Override
   public MutableObservable<com.pelnoria.apeapp.core.DateTime> getObservable() {
      return this.modelHolder.getObservable();
   }

   @Override
   public com.pelnoria.apeapp.core.DateTime getModel() {
      return this.modelHolder.getModel();
   }

   @Override
   public void setModel(com.pelnoria.apeapp.core.DateTime value) {
      this.modelHolder.setModel(value);
   }
}
