/*
 * List adapter that keeps the full item list fixed and exposes a filtered view of it. Subclasses
 * decide matches per item. The ItemFilter builds the subset off the UI thread in performFiltering.
 * publishResults then swaps visibleItems and tells the view to refresh. Count and item lookup
 * always read visibleItems, which starts as the full list.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable {
    private final FilterableListAdapter<T>.ItemFilter filter;
    private final Context context;
    private final List<T> items;
    private List<? extends T> visibleItems;

    public FilterableListAdapter(Context context, List<? extends T> items) {
        this.context = context;
        // The list is kept by reference, not copied, so changes the caller makes to it appear on
        // the next filter pass.
        this.items = (List<T>) items;
        this.visibleItems = items;
        this.filter = new ItemFilter();
    }

    protected abstract boolean matches(T item, CharSequence q);

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an item's id changes when filtering moves it to another row.
        return (long) i;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private final class ItemFilter extends Filter {
        public ItemFilter() {
        }

        @Override
        protected FilterResults performFiltering(final CharSequence q) {
            List<?> data;
            // A null query restores the full list, with matches not called. An empty but non-null
            // query still runs matches against every item.
            if (q == null) {
                data = FilterableListAdapter.this.items;
            } else {
                final ArrayList<T> list = new ArrayList<T>();
                // Filtering always scans the full items list, not the currently visible subset, so
                // typing a shorter query widens the results again.
                for (final Object next : FilterableListAdapter.this.items) {
                    if (FilterableListAdapter.this.matches((T) next, q)) {
                        list.add((T) next);
                    }
                }
                data = list;
            }
            final FilterResults filterResults = new FilterResults();
            filterResults.values = data;
            filterResults.count = data.size();
            return filterResults;
        }

        @Override
        protected void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
            // Android calls publishResults on the UI thread, so visibleItems is only replaced
            // there, and the refresh follows right away.
            FilterableListAdapter.this.visibleItems = (List<T>) filterResults.values;
            FilterableListAdapter.this.notifyDataSetChanged();
        }
    }
}
