/*
 * ListView base that tracks one selected item by position and paints it with a rounded
 * secondary-color background. Subclasses supply createView and bindView, and also getItemForView
 * so that setItems and setSelection can repaint visible rows. The private ItemAdapter wraps a copy
 * of the items and calls back into those methods for each row. Selection tracking and the
 * selection-changed listener work only in CHOICE_MODE_SINGLE, while the item-selected listener
 * fires on every click in any mode.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnoria.apeapp.core.Assertions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListView<ItemType, ViewType extends View> extends ListView {

    /**
     * Index into the current adapter, or -1 for no selection; the adapter reads it to paint rows
     * as they are bound.
     */
    private int selectedPosition = -1;
    private kotlin.jvm.functions.Function2<? super ItemType, ? super Integer, kotlin.Unit> onItemSelected;
    private Function1<? super ItemType, kotlin.Unit> onSelectionChanged;

    public SelectableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((adapterView, view, position, id) -> {
            if (getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
                // Only rows now on screen are cleared here; rows off screen are repainted from
                // selectedPosition when the adapter binds them again.
                for (int i = 0; i < adapterView.getChildCount(); i++) {
                    updateItemView((ViewType) adapterView.getChildAt(i), false);
                }

                updateItemView((ViewType)view, true);

                selectedPosition = position;
            }

            notifyItemSelected(getItemAtPosition(position), position);
            if (getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
                // Fires even when the clicked row was already the selection.
                notifySelectionChanged(getSelection());
            }
        });
    }

    public SelectableListView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: when bit 2 of mask is set, attrs is replaced by null
        // before the main constructor runs.
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public static final int getSelectedPosition(SelectableListView<?, ?> listView) {
        return listView.selectedPosition;
    }

    public void notifyItemSelected(ItemType item, int position) {
        if (onItemSelected != null) {
            onItemSelected.invoke(item, position);
        }
    }

    protected void notifySelectionChanged(ItemType newSelection) {
        if (onSelectionChanged != null) {
            onSelectionChanged.invoke(newSelection);
        }
    }

    protected void updateItemView(ViewType view, boolean selected) {
        if (selected) {
            ViewHelper.withRoundedBackgroundDefaults$default(view, ResourceDimensions.getSecondaryColor(getContext()), 0.0f, 2, null);
        } else {
            ViewHelper.withBackground(view, null);
        }
    }

    public final void setOnItemSelectedListener(kotlin.jvm.functions.Function2<? super ItemType, ? super Integer, kotlin.Unit> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public final void setOnSelectionChangedListener(Function1<? super ItemType, kotlin.Unit> onSelectionChanged) {
        this.onSelectionChanged = onSelectionChanged;
    }

    @Override
    public ItemType getItemAtPosition(int position) {
        return (ItemType)super.getItemAtPosition(position);
    }

    public final ItemType getSelection() {
        // Fails the assertion outside single-choice mode; returns null when selectedPosition is
        // -1.
        Assertions.check(getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE);

        if (selectedPosition == -1) {
            return null;
        }

        return getThisAdapter().getItem(selectedPosition);
    }

    private final ItemAdapter getThisAdapter() {
        return (ItemAdapter)getAdapter();
    }

    /**
     * Keeps the old selection when an equal item is in the new list. For example, with "b"
     * selected at 1 and new items [a, c, b], indexOf gives 2, the selection moves there and no
     * change is reported. If "b" is absent, the position becomes -1 and the listener gets null.
     */
    public void setItems(List<? extends ItemType> items) {
        ItemType currentSelection = null;
        if (getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
            currentSelection = getSelection();

            this.selectedPosition = -1;
            if (currentSelection != null) {
                int newSelectedPosition = items.indexOf(currentSelection);
                if (newSelectedPosition != -1) {
                    selectedPosition = newSelectedPosition;
                }
            }
        }

        // The items are copied, so later changes to the caller's list do not reach the adapter.
        setAdapter(new ItemAdapter(getContext(), new ArrayList<>(items)));

        if (getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
            for (int i = 0; i <= this.getChildCount() - 1; i++) {
                ViewType child = (ViewType)getChildAt(i);
                // Matches rows by item equality against the selection captured before the adapter
                // was replaced, not by position.
                updateItemView(child, kotlin.jvm.internal.Intrinsics.areEqual(getItemForView(child), currentSelection));
            }

            if (selectedPosition != -1) {
                super.setSelection(selectedPosition);
            }

            ItemType newSelection = getSelection();
            // Compares items, not positions, so a selection that only moved to another index is
            // not reported.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(currentSelection, newSelection)) {
                notifySelectionChanged(newSelection);
            }
        }
    }

    /**
     * Picks the first adapter item equal to item; a null item or one not found clears the
     * selection. The listener fires only when the position changes, so selecting the current item
     * again is silent.
     */
    public final void setSelection(ItemType item) {
        Assertions.check(getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE);

        ItemAdapter adapter = getThisAdapter();

        int oldSelectedPosition = selectedPosition;

        selectedPosition = -1;
        if (item != null) {
            for (int i = 0; i <= adapter.getCount() - 1; i++) {
                ItemType adapterItem = adapter.getItem(i);
                if (kotlin.jvm.internal.Intrinsics.areEqual(adapterItem, item)) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        for (int i = 0; i <= this.getChildCount() - 1; i++) {
            ViewType child = (ViewType)this.getChildAt(i);
            updateItemView(child, kotlin.jvm.internal.Intrinsics.areEqual(getItemForView(child), item));
        }

        if (selectedPosition != -1) {
            // Calls ListView's int overload to bring the selected row into view; this does not
            // recurse into this method.
            super.setSelection(selectedPosition);
        }

        if (selectedPosition != oldSelectedPosition) {
            notifySelectionChanged(getSelection());
        }
    }

    protected abstract void bindView(ViewType view, ItemType item, int position);

    protected abstract ViewType createView();

    protected ItemType getItemForView(ViewType view) {
        // The default throws, so a subclass must override it before setItems or setSelection run
        // in single-choice mode while rows are on screen.
        throw new UnsupportedOperationException();
    }

    private final class ItemAdapter extends ArrayAdapter<ItemType> {
        public ItemAdapter(Context context, List<? extends ItemType> objects) {
            // Resource id 0 is never used, because getView below builds rows with createView
            // instead of inflating them.
            super(context, 0, (List<ItemType>)objects);
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // A recycled row is reused as it is, so the binding and the selection repaint below
            // must reset all of its state.
            if (view == null) {
                view = (View)createView();
            }

            ItemType item = getItem(index);
            ViewType itemView = (ViewType)view;
            bindView(itemView, item, index);

            if (SelectableListView.this.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
                // Painting by position on every bind keeps recycled rows from carrying a stale
                // highlight.
                updateItemView(itemView, index == getSelectedPosition(SelectableListView.this));
            }

            return view;
        }
    }
}
