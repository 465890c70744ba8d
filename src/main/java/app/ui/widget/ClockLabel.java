/*
 * Label showing a time of day next to a clock icon; tapping it opens a TimePickerDialog to edit
 * that time. The model is a DateTime held in a ModelHolder, the block passed to bind sets the text
 * from it with the "hh:mm a" pattern, and a confirmed dialog writes its time back through
 * setModel. Cancelling writes nothing, since only the confirm callback touches the model.
 */
package app.ui.widget;

import app.stock.StockItems;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ClockLabel extends LabeledItem implements ModelView<DateTime> {

    private final ModelHolder<DateTime> clockDelegate = GenericFactory.create();

    public ClockLabel(final App app) {
        super(app);
        setImage(StockItems.INSTANCE.getTimeItem());
        bind(new Function1<Unit, Unit>() {
            public final void update(Unit it) {
                ClockLabel.this.setText(ClockLabel.this.getModel().format2(TextUtils2.unchanged("hh:mm a")));
            }

            @Override
            public Unit invoke(Unit it) {
                update(it);
                return Unit.INSTANCE;
            }
        });
        setOnClick(new Function1<Widget2, Unit>() {
            public final void onTap(Widget2 $this$onTapped) {
                // A new dialog is built on every tap and seeded with the current model, so it
                // opens on the time shown.
                final TimePickerDialog timePickerDialog = new TimePickerDialog(app);
                timePickerDialog.setTime(ClockLabel.this.getModel());
                timePickerDialog.setOnConfirm(new Function1<ConfirmDialog, Unit>() {
                    public final void applyPicked(ConfirmDialog $this$onConfirm) {
                        // Reads the dialog's time, which is its time-picker field's model, once
                        // the user confirms.
                        ClockLabel.this.setModel(timePickerDialog.getTime2());
                    }

                    @Override
                    public Unit invoke(ConfirmDialog $this$onConfirm) {
                        applyPicked($this$onConfirm);
                        return Unit.INSTANCE;
                    }
                });
                timePickerDialog.show();
            }

            @Override
            public Unit invoke(Widget2 $this$onTapped) {
                onTap($this$onTapped);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public MutableObservable<DateTime> getObservable() {
        return this.clockDelegate.getObservable();
    }

    @Override
    public DateTime getModel() {
        return this.clockDelegate.getModel();
    }

    @Override
    public void setModel(DateTime value) {
        this.clockDelegate.setModel(value);
    }
}
