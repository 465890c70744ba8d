/*
 * Shows a list of key/label options in a dialog whose size comes from ConfirmDialog's computed
 * width and height. The constructor passes an OptionAdapter through AppUtils.setSingleChoice,
 * attaches a selection listener, and sets the list as the dialog contents under the given title.
 * Choosing an entry dismisses the dialog, then hands the option to the onSelect callback if one is
 * set; setItems and setSelection simply forward to the list.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.TextView;

import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.ConfirmDialog;

import kotlin.jvm.functions.Function1;

import java.util.List;

public class SelectionDialog extends BaseDialog {

    /**
     * A selectable option with a key and a display label.
     *
     * @property key the option's key
     * @property label the text shown for this option
     */
    public static final class Option {

        private final String key;
        private final String label;

        public Option(String key, String label) {
            this.key = key;
            this.label = label;
        }
        public final String getKey() {
            return this.key;
        }

        public final String getLabel() {
            return this.label;
        }
    }

    public SelectionDialog(Context context, String title) {
        super(context, 2131165288, 2131624005,
                0, 0, ConfirmDialog.Companion.computeHeight(ContextUtils.getApp(context)),
                ConfirmDialog.Companion.computeWidth(ContextUtils.getApp(context)));
        // The list must be assigned here, before the listener is attached and before it is passed
        // to setContentsDefaults.
        list = AppUtils.setSingleChoice(new OptionAdapter(context));


        final class SelectionHandler extends kotlin.jvm.internal.Lambda implements Function1 {

            /**
             * The dialog is dismissed even when the selection is null; only a non-null option
             * reaches the callback.
             */
            public final void onSelected(Option option) {
                SelectionDialog.this.dismiss();
                if (option != null) {
                    // The callback is read at selection time, so a handler set with setOnSelect
                    // after construction is still used.
                    Function1<Option, kotlin.Unit> handler = SelectionDialog.this.getOnSelect();
                    if (handler != null) {
                        handler.invoke(option);
                    }
                }
            }

            @Override
            public Object invoke(Object value) {
                // Adapts the untyped Function1 call to onSelected and returns Unit as the
                // Function1 contract expects.
                this.onSelected((Option) value);
                return kotlin.Unit.INSTANCE;
            }

            SelectionHandler() {
                super(1);
            }
        }

        list.setOnSelectionChangedListener(new SelectionHandler());

        BaseDialog.setContentsDefaults(this, title, list, false, false, 8, null);
    }

    private static final class OptionAdapter extends SelectableListView<Option, OptionAdapter.OptionView> {

        @Override
        protected void bindView(OptionView view, Option item, int position) {
            // Views are reused across positions, so the item and its text are reset on every bind.
            view.setItem(item);
        }

        @Override
        protected OptionAdapter.OptionView createView() {
            return new OptionAdapter.OptionView(this.getContext());
        }

        public OptionAdapter(Context context) {
            super(context, null, 2, null);
        }

        public final class OptionView extends TextView {
            private Option item;

            public final Option getItem() {
                return this.item;
            }

            public final void setItem(Option item) {
                this.item = item;
                // A null item clears the text rather than keeping the previous label.
                this.setText(item != null ? item.getLabel() : null);
            }

            public OptionView(Context context) {
                super(context);
                // Padding and end ellipsizing are applied once per created view, not per bind.
                ViewHelper.applyDoublePadding(this);
                TextViewExtKt.ellipsizeEnd(this);
            }
        }
    }

    public final void setItems(List<Option> items) {
        this.list.setItems(items);
    }

    public final void setSelection(SelectionDialog.Option item) {
        this.list.setSelection(item);
    }

    public final Function1<Option, kotlin.Unit> getOnSelect() {
        // Unchecked cast from the stored wildcard type to the exact Option-to-Unit function type.
        return (Function1<Option, kotlin.Unit>) this.onSelect;
    }

    public final void setOnSelect(Function1<? super Option, kotlin.Unit> onSelect) {
        this.onSelect = onSelect;
    }

    private Function1<? super Option, kotlin.Unit> onSelect;
    private final SelectionDialog.OptionAdapter list;
}
