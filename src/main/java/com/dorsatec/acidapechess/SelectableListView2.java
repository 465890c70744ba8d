/*
 * An abstract ListView fed by a cursor through an inner CursorAdapter, with subclasses creating
 * and binding item views. In single-choice mode (getChoiceMode() == 1), it tracks the selected row
 * by its database id rather than its position. It highlights the visible rows whose id matches
 * with a rounded secondary-colour background and reports changes to an optional listener. Because
 * the id is kept across cursor swaps, the adapter's bindView can re-apply the highlight to
 * recycled rows.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.pelnoria.apeapp.core.Assertions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SelectableListView2<ViewType extends View> extends ListView {
    private Function2<? super Long, ? super Integer, Unit> itemClickListener;
    private Function1<? super Long, Unit> selectionListener;
    // Long.MIN_VALUE marks "no selection"
    private long selectedId = Long.MIN_VALUE;

    protected void updateItemSelection(ViewType view, boolean isSelected) {
        if (isSelected) {
            // Selected rows get a rounded background in the secondary colour; unselected rows have
            // their background removed.
            ViewHelper.withRoundedBackgroundDefaults$default(view, ResourceDimensions.getSecondaryColor(getContext()), 0.0f, 2, null);
        } else {
            ViewHelper.withBackground(view, null);
        }
    }

    private void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        // Clears the highlight from every visible child, then highlights the clicked one, so at
        // most one visible row is highlighted.
        if (getChoiceMode() == 1) {
            int lastIndex = adapterView.getChildCount() - 1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    updateItemSelection((ViewType) adapterView.getChildAt(index), false);
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
            updateItemSelection((ViewType) view, true);
            this.selectedId = id;
        }
        Function2<? super Long, ? super Integer, Unit> listener = this.itemClickListener;
        if (listener != null) {
            listener.invoke(id, position);
        }
        if (getChoiceMode() == 1) {
            // Unlike setSelection, a click notifies the selection listener even when the same row
            // is clicked again.
            notifySelectionChanged(getSelection());
        }
    }

    private final CursorItemAdapter getThisAdapter() {
        return (CursorItemAdapter) getAdapter();
    }

    protected abstract void bindItemView(ViewType viewType, Cursor cursor);


    protected void notifySelectionChanged(
        Long id) {
        Function1<? super Long, Unit> listener = this.selectionListener;
        if (listener != null) {
            listener.invoke(id);
        }
    }

    public final void setCursor(
		Cursor cursor) {
		// Outside single-choice mode, both selection calls are skipped because getSelection and
		// setSelection assert that mode. The selection is then cleared before the swap and
		// restored by id afterwards. As a result, a listener sees a change to null and then back
		// when a row was selected.
		boolean selectionMode = getChoiceMode() == 1;
		Long selection = null;
		if (selectionMode) {
			selection = getSelection();
			setSelection(null);
		}
		setCursorImpl(cursor);
		if (getChoiceMode() == 1) {
			setSelection(selection);
		}
	}

    public final void setCursorWithSelection(Cursor cursor, Long id) {
        // Unlike setCursor, the old selection is not cleared first. The given id is applied only
        // after the new rows are in place.
        Assertions.check(getChoiceMode() == 1);
        setCursorImpl(cursor);
        setSelection(id);
    }

    public final void setOnItemClickCallback(Function2<? super Long, ? super Integer, Unit> callback) {
        this.itemClickListener = callback;
    }

    public final void setOnSelectionChangedListener(Function1<? super Long, Unit> listener) {
        this.selectionListener = listener;
    }

    public final Long getSelection() {
        Assertions.check(getChoiceMode() == 1);
        long id = this.selectedId;
        // Long.MIN_VALUE can never be returned as a row id here, because it is mapped to null.
        return id == Long.MIN_VALUE ? null : Long.valueOf(id);
    }

    protected abstract ViewType createItemView();

	protected void setCursorImpl(Cursor cursor) {
		CursorItemAdapter localAdapter = getThisAdapter();
		if (localAdapter != null) {
			// changeCursor closes the previous cursor, so callers must not keep using it. A null
			// adapter means this is the first cursor, so the adapter is created instead.
			localAdapter.changeCursor(cursor);
			localAdapter.notifyDataSetChanged();
		} else {
			setAdapter(new CursorItemAdapter(
					cursor));
		}
	}

	public final void setSelection(Long id) {
		int pos;
		Assertions.check(getChoiceMode() == 1);
		if (id != null) {
			CursorItemAdapter adapter = getThisAdapter();
			Cursor cursor;
			Integer position;
			if (adapter != null && (cursor = adapter.getCursor()) != null) {
				position = CursorHelpersKt.findPositionById(
					cursor,
					id);
			} else {
				position = null;
			}
			// An id that is not in the cursor still becomes selectedId but gives pos -1. Nothing
			// visible is highlighted until a row with that id is bound.
			pos = position != null ? position : -1;
		} else {
			pos = -1;
		}
		long previousId = this.selectedId;
		this.selectedId = id != null ? id.longValue() : Long.MIN_VALUE;
		int lastIndex = getChildCount() - 1;
		if (lastIndex >= 0) {
			int index = 0;
			while (true) {
				View child = getChildAt(
					index);

				updateItemSelection(
					(ViewType) child,
						getPositionForView(
							child) == pos);

				if (index == lastIndex) {
					break;
				}
				index++;
			}
		}
		if (
			pos != -1) {
			// The list is scrolled to the row only when it exists in the current cursor.
			super.setSelection(
				pos);
		}
		// The listener is notified only when the stored id actually changed.
		if (this.selectedId != previousId) {
			notifySelectionChanged(
				getSelection());
		}
	}

	public SelectableListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnItemClickListener(
			(adapterView, view, position, id) ->
				onItemClicked(
					adapterView,
					view,
					position,
					id));
	}

    private final class CursorItemAdapter extends CursorAdapter {
        public CursorItemAdapter(Cursor cursor) {
            super(SelectableListView2.this.getContext(), cursor);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            SelectableListView2.this.bindItemView((ViewType) view, cursor);
            if (SelectableListView2.this.getChoiceMode() == 1) {
                // The highlight is recomputed from each row's id on bind, because recycled views
                // may still carry the highlight of another row.
                SelectableListView2.this.updateItemSelection((ViewType) view, CursorHelpersKt.getId(cursor) == SelectableListView2.this.selectedId);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return SelectableListView2.this.createItemView();
        }
    }
}
