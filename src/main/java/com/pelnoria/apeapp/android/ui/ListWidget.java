/*
 * Shows data items in an Android ListView, getting one widget per row from the AbstractItemAdapter
 * returned by getWidget(), and tracks selection as a set of adapter positions. setItems rebuilds
 * the adapter, which is filterable only when a filter is set, closes old row widgets, carries
 * prior selections over by value and restores the scroll position. setValue and setData both go
 * through applySelections. Row clicks update selectedPositions according to the choice mode, then
 * notify the item adapter, the click listener and the selection listeners. Positions index
 * whichever adapter is current, so after a change they are derived again from item values.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ui.widget.AbstractItemAdapter;
import app.ui.widget.App;
import app.ui.widget.ItemAdapterView;
import app.ui.widget.SelectionMode;
import app.ui.widget.Widget2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A widget that uses Android's [ListView] as its root view. Child widgets cannot be added or
 * removed directly; they are created and bound through the item adapter.
 */
public final class ListWidget extends ViewGroupContainer implements ItemAdapterView {
   public ListWidget(App app) {
      super(app, false, 2, null);

      // The ListView subclass routes draw, layout, measure, key and touch callbacks through this
      // widget's handle* methods, handing each the stock ListView behaviour as a callback.
      super.setView(this.new InnerListView());
      ListWidget self = this;
      this.getListView().setOnItemClickListener((parent, itemView, position, id) -> onItemClick(self, parent, itemView, position, id));
   }

   /**
    * Row-click handler. SINGLE clears the selected flag on every visible row, marks the clicked
    * one and replaces selectedPositions with just this position. MULTIPLE toggles the position, so
    * {1, 4} with a click on 4 gives {1}. NONE changes no selection. In every mode the item adapter
    * and click listener then hear of the click, and selection listeners are told with
    * isUserInitiated true.
    */
   private static void onItemClick(ListWidget self, AdapterView parent, View itemView, int position, long id) {
      Widget2 widget = ViewWidgets.requireLayoutItem(itemView);
      if(self.getChoiceMode() == SelectionMode.SINGLE) {
         // Loops from 0 up to the last child index inclusive; a child count of zero gives -1 and
         // skips the loop. The same pattern walks the visible rows elsewhere in this class.
         int index = parent.getChildCount() - 1;
         if (index >= 0)
            for(int i = 0;; i++) {
               ViewWidgets.requireLayoutItem(parent.getChildAt(i)).setSelected(false);
               if(i == index)
                  break;
            }
         widget.setSelected(true);
         // selectedPositions is reassigned to a new set, never mutated, throughout this class.
         self.selectedPositions = kotlin.collections.SetsKt.setOf(position);
      }
      else if(self.getChoiceMode() == SelectionMode.MULTIPLE)
         if (self.selectedPositions.contains(position)) {
            widget.setSelected(false);
            self.selectedPositions = kotlin.collections.SetsKt.minus(self.selectedPositions, position);
         } else {
            widget.setSelected(true);
            self.selectedPositions = kotlin.collections.SetsKt.plus(self.selectedPositions, position);
         }

      Object value = parent.getItemAtPosition(position);
      ((AbstractItemAdapter)self.getWidget()).onItemChanged(value, widget, position);
      kotlin.jvm.functions.Function3<Object, Widget2, Integer, kotlin.Unit> itemClickListener = self.getItemClickListener();
      if(itemClickListener != null)
         itemClickListener.invoke(value, widget, position);

      // Reads the state updated above, so listeners see the post-click selection, mapped from
      // selectedPositions through the current adapter.
      if(self.getChoiceMode() == SelectionMode.SINGLE)
         self.notifySingleSelection(self.getValue(), true);
      else if(self.getChoiceMode() == SelectionMode.MULTIPLE)
         self.notifyMultipleSelection(self.getData(), true);
   }

   /**
    * Filter callback: the result count is ignored, and the item adapter's click listener, when
    * set, receives the search target itself.
    */
   private static void onFilterResult(ListWidget self, Object target, int ignore) {
      kotlin.jvm.functions.Function1<Object, kotlin.Unit> listener = ((AbstractItemAdapter)self.getWidget()).getClickListener();
      if(listener!=null) listener.invoke(target);
   }

   /**
    * Selects by value: every adapter position whose item is in selectedItems (by equals and
    * hashCode) becomes selected, so adapter [a, b, a] with selection [a] gives positions {0, 2}.
    * Visible row widgets are refreshed and the list scrolls to a selected position. Listeners are
    * told with isUserInitiated false only when the position set actually changed.
    */
   private void applySelections(List<?> selectedItems) {
      ListAdapter adapter = this.getListView().getAdapter();
      // Kept so the end of the method can decide whether a change notification is due.
      Set<Integer> prev = this.selectedPositions;

      // Generate list of positions identified by each item in selectedItems
      Set selectedItemsSet = kotlin.collections.CollectionsKt.toSet(selectedItems);
      HashSet<Integer> positionSet = new HashSet<>();
      if(!selectedItemsSet.isEmpty()) {
         int max = adapter.getCount() - 1;
         if (max >= 0)
            for (int i = 0; ; i++) {
               if (selectedItemsSet.contains(adapter.getItem(i))) positionSet.add(i);
               if (i == max) break;
            }
      }

      this.selectedPositions = positionSet;

      AbstractItemAdapter quickAdapter = (AbstractItemAdapter)this.getWidget();
      ViewGroup list = this.getListView();
      int index = list.getChildCount() - 1;
      if (index >= 0)
         for (int i = 0; ; i++) {
            Widget2 child = ViewWidgets.requireLayoutItem(list.getChildAt(i));
            // A visible row counts as selected when the value the item adapter's createItemView
            // yields for it is in selectedItems, not by its position.
            boolean selected = selectedItemsSet.contains(quickAdapter.createItemView(child));
            child.setSelected(selected);
            if (i == index) break;
         }

      // Scroll to position if there is at least one selection
      Integer first = (Integer) kotlin.collections.CollectionsKt.firstOrNull(this.selectedPositions);
      // firstOrNull takes whichever position the set iterates first, which need not be the lowest.
      if(first != null)
         this.getListView().setSelection(first);

      // Notify selection change
      if(!kotlin.jvm.internal.Intrinsics.areEqual(positionSet, prev)) {
         switch(this.getChoiceMode()) {
            case NONE:
               break; // Can't happen
            case SINGLE:
               this.notifySingleSelection(kotlin.collections.CollectionsKt.firstOrNull(this.getSelectedItems()), false);
               break;
            case MULTIPLE:
               this.notifyMultipleSelection(this.getSelectedItems(), false);
               break;
         }
      }
   }

   /**
    * The selection listener is called first, then the item adapter's onSelectionChanged; both get
    * the same value and flag.
    */
   private void notifySingleSelection(Object selection, boolean isUserInitiated) {
      kotlin.jvm.functions.Function2<Object, Boolean, kotlin.Unit> listener = this.getSelectionListener();
      if(listener!=null) listener.invoke(selection, isUserInitiated);

      ((AbstractItemAdapter)this.getWidget()).onSelectionChanged(selection, isUserInitiated);
   }

   /**
    * Same order as single selection, but the item adapter is informed through onItemsReplaced with
    * the full selected list.
    */
   private void notifyMultipleSelection(List<?> selections, boolean isUserInitiated) {
      kotlin.jvm.functions.Function2<List<? extends Object>, Boolean, kotlin.Unit> listener = this.getMultiSelectionListener();
      if(listener!=null) listener.invoke(selections, isUserInitiated);

      ((AbstractItemAdapter)this.getWidget()).onItemsReplaced(selections, isUserInitiated);
   }

   @Override
   public void removeChild(Widget2 child) {
      // Rows come only from the adapter through bindItemView, so direct child edits are refused;
      // addChild and insertChild throw the same way.
      throw new UnsupportedOperationException("removeWidget() cannot be used with a ListWidget");
   }

   private final ListView getListView() {
      return (ListView)this.getView();
   }

   /**
    * Tells the item adapter through onItemRemoved before invoking the listener; returning true
    * tells ListView the long press was consumed.
    */
   private static boolean onItemLongClick(ListWidget self, kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> listener, AdapterView parent, View itemView, int position, long id) {
      Object value = parent.getItemAtPosition(position);
      Widget2 widget = ViewWidgets.requireLayoutItem(itemView);
      ((AbstractItemAdapter)self.getWidget()).onItemRemoved(value, widget, position);
      listener.invoke(value, widget, position);
      return true;
   }

   @Override
   public List<Widget2> getChildren() {
      // Returns the internal list itself, holding each row widget created by bindItemView since
      // the last setItems.
      return this.widgets;
   }

   @Override
   public void setChildren(List<?> items) {
      // Appending needs the plain ArrayAdapter, so it is refused once a filter exists. With no
      // adapter yet, setItems(empty) installs a SimpleItemAdapter first, which makes the cast
      // below hold.
      if(this.getFilter()!=null)
         throw new UnsupportedOperationException("ListWidgetBase.baseAddItems() cannot be used if baseFilter is set");
      else if(this.getListView().getAdapter() == null)
         this.setItems(kotlin.collections.CollectionsKt.emptyList());

      ((ListWidget.SimpleItemAdapter)this.getListView().getAdapter()).addAll(items);
   }

   /**
    * Replaces the data while keeping the user's place. The item at the first visible row becomes a
    * scroll anchor, previous selections are carried over by value, every old row widget is closed,
    * and a fresh adapter is installed. Listeners are notified with isUserInitiated false only when
    * the selection actually changed.
    */
   @Override
   public void setItems(List<?> newItems) {
      ListAdapter oldAdapter = this.getListView().getAdapter();
      int firstVisible = this.getListView().getFirstVisiblePosition();
      // Read from the old adapter before it is replaced; the bounds check yields null when there
      // is no adapter or the position is out of range.
      Object activeSelection = oldAdapter != null && firstVisible >= 0 && firstVisible < oldAdapter.getCount() ? oldAdapter.getItem(firstVisible) : null;
      this.items = new ArrayList<>(newItems);

      // Get old selections if they exist
      List<Object> prevSelections = kotlin.collections.CollectionsKt.emptyList();
      if(this.getChoiceMode() != SelectionMode.NONE) {
         // Must be read now, because getSelectedItems maps positions through the adapter still
         // installed, which setAdapter below swaps out.
         prevSelections = new ArrayList<>(this.getSelectedItems());
         if(prevSelections.isEmpty())
            this.selectedPositions = kotlin.collections.SetsKt.emptySet();
         else {
            // Map each new item to its position
            Collection indexedItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(newItems, 10));
            Iterator<?> itemIterator = newItems.iterator();
            int position = 0;
            while (itemIterator.hasNext()) {
               Object item = itemIterator.next();
               int nextPosition = position + 1;
               indexedItems.add(kotlin.TuplesKt.to(item, position));
               position = nextPosition;
            }
            // toMap keeps the last pair for a repeated key, so a duplicated item maps to its last
            // position: new list [x, y, x] with x selected gives {2}. Items no longer present are
            // dropped.
            Map positionsByItem = kotlin.collections.MapsKt.toMap(indexedItems);

            // Keep the positions of previously selected items that are still present
            Collection<Integer> positions = new ArrayList<>();
            for (Object selection : prevSelections) {
               Integer selectedPosition = (Integer)positionsByItem.get(selection);
               if (selectedPosition != null)
                  positions.add(selectedPosition);
            }

            this.selectedPositions = kotlin.collections.CollectionsKt.toSet(positions);
         }
      }

      // Old row widgets belong to the discarded adapter; bindItemView creates new ones as the new
      // adapter asks for rows.
      Iterator<Widget2> widgetIterator = this.widgets.iterator();
      while(widgetIterator.hasNext()) {
         widgetIterator.next().close();
      }

      this.widgets.clear();
      this.getListView().setAdapter(this.getFilter() != null?new ListWidget.FilterableItemAdapter(AppContextKt.getContext(this), this.items):new ListWidget.SimpleItemAdapter(AppContextKt.getContext(this), this.items));
      // Restores the scroll position by finding the anchor in the new list, with itemMatcher when
      // it is set and equals otherwise. If the anchor is gone, the position stays where setAdapter
      // leaves it.
      if(activeSelection != null) {
         kotlin.jvm.functions.Function2<Object, Object, Boolean> itemMatcher = this.getItemMatcher();
         int index;
         if(itemMatcher != null) {
            Iterator<?> itemIterator = newItems.iterator();
            index = 0;
            while(true) {
               if(!itemIterator.hasNext()) {
                  index = -1;
                  break;
               }

               if(itemMatcher.invoke(itemIterator.next(), activeSelection).booleanValue()) {
                  break;
               }

               ++index;
            }
         } else {
            index = newItems.indexOf(activeSelection);
         }

         if(index != -1) {
            this.getListView().setSelection(index);
         }
      }

      if(this.getChoiceMode() != SelectionMode.NONE) {
         AbstractItemAdapter quickAdapter = (AbstractItemAdapter)this.getWidget();
         Set prevSelectionSet = kotlin.collections.CollectionsKt.toSet(prevSelections);
         ViewGroup list = this.getListView();
         int index = list.getChildCount() - 1;
         if (index >= 0)
            for(int i = 0; ; i++) {
               Widget2 child = ViewWidgets.requireLayoutItem(list.getChildAt(i));
               boolean selected = prevSelectionSet.contains(quickAdapter.createItemView(child));
               child.setSelected(selected);
               if (i == index) break;
            }

         // Notify if selections have changed
         if (this.getChoiceMode() == SelectionMode.SINGLE) {
            Object active = this.getValue();

            // Compares the first previous selection with the remapped value, so a selection that
            // survived the change raises no event.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(kotlin.collections.CollectionsKt.firstOrNull(prevSelections), active))
               this.notifySingleSelection(active, false);
         } else if (this.getChoiceMode() == SelectionMode.MULTIPLE) {
            List<Object> selected = this.getData();

            // Compared as sets, so order does not matter; a dropped item makes them differ and
            // triggers the notification.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(prevSelectionSet, kotlin.collections.CollectionsKt.toSet(selected)))
               this.notifyMultipleSelection(selected, false);
         }
      }
   }

   public kotlin.jvm.functions.Function2<Object, String, Boolean> getFilter() {
      return (kotlin.jvm.functions.Function2<Object, String, Boolean>)this.filter;
   }

   /**
    * Re-running setItems on the current items switches between FilterableItemAdapter and
    * SimpleItemAdapter. setItems copies its argument before use, so passing its own items list
    * works.
    */
   @Override
   public void setFilter(kotlin.jvm.functions.Function2<Object, ? super String, Boolean> value) {
      this.filter = value;
      this.setItems(this.getItems()); // Refresh items
   }

   @Override
   public List<Object> getItems() {
      return this.items;
   }


   /**
    * Switches the choice mode after clearing all selections. Listeners hear of the cleared state
    * under the old mode, since choiceMode is only replaced afterwards. Every visible row widget is
    * then deselected.
    */
   @Override
   public void setRoot(SelectionMode newChoiceMode) {
      boolean hadSelection = !this.selectedPositions.isEmpty();
      this.selectedPositions = kotlin.collections.SetsKt.emptySet(); // Update before notifying listeners
      if(hadSelection)
         switch(this.choiceMode) {
         case NONE:
            break;
         case SINGLE:
            this.notifySingleSelection(null, false);
            break;
         case MULTIPLE:
            this.notifyMultipleSelection(kotlin.collections.CollectionsKt.emptyList(), false);
            break;
         }

      this.choiceMode = newChoiceMode;
      int index = this.getListView().getChildCount() - 1;
      if (index >= 0)
         for(int i = 0; ; i++) {
            ViewWidgets.requireLayoutItem(this.getListView().getChildAt(i)).setSelected(false); // Deselect all view widgets
            if(i == index)
               break;
         }
   }

   public kotlin.jvm.functions.Function3<Object, Widget2, Integer, kotlin.Unit> getItemClickListener() {
      return (kotlin.jvm.functions.Function3<Object, Widget2, Integer, kotlin.Unit>)this.itemClickListener;
   }

   /**
    * Stores the row-click listener read by onItemClick.
    */
   @Override
   public void setItemRenderer(kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> value) {
      this.itemClickListener = value;
   }

   public kotlin.jvm.functions.Function2<Object, Boolean, kotlin.Unit> getSelectionListener() {
      return (kotlin.jvm.functions.Function2<Object, Boolean, kotlin.Unit>)this.selectionListener;
   }

   @Override
   public void setSelectionListener(kotlin.jvm.functions.Function2<Object, ? super Boolean, kotlin.Unit> value) {
      this.selectionListener = value;
   }

   /**
    * Allowed only in MULTIPLE mode; returns the selected items in the set's iteration order.
    */
   @Override
   public List<Object> getData() {
      if(this.getChoiceMode() != SelectionMode.MULTIPLE)
         throw new UnsupportedOperationException("baseSelections can only be used if choiceMode is ChoiceMode.MULTIPLE");
      else
         return this.getSelectedItems();
   }

   public kotlin.jvm.functions.Function2<List<? extends Object>, Boolean, kotlin.Unit> getMultiSelectionListener() {
      return (kotlin.jvm.functions.Function2<List<? extends Object>, Boolean, kotlin.Unit>)(kotlin.jvm.functions.Function2)this.multiSelectionListener;
   }

   /**
    * MULTIPLE mode only; selects by value through applySelections, replacing any earlier
    * selection.
    */
   @Override
   public void setData(List<?> values) {
      if(this.getChoiceMode() != SelectionMode.MULTIPLE)
         throw new UnsupportedOperationException("baseSelections can only be used if choiceMode is ChoiceMode.MULTIPLE");

      this.applySelections(values);
   }

   @Override
   public <T extends Widget2> T addChild(T child) {
      throw new UnsupportedOperationException("addWidget() cannot be used with a ListWidget");
   }

   public kotlin.jvm.functions.Function2<Object, Object, Boolean> getItemMatcher() {
      return this.itemMatcher;
   }

   @Override
   public <T extends Widget2> T insertChild(int index, T child) {
      throw new UnsupportedOperationException("addWidget() cannot be used with a ListWidget");
   }

   public SelectionMode getChoiceMode() {
      return this.choiceMode;
   }

   /**
    * Stores the long-click listener. A non-null value installs a ListView handler that captures
    * it; null removes the handler and turns long clicks off.
    */
   @Override
   public void setFooterRenderer(kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> value) {
      this.itemLongClickListener = value;
      if(value != null) {
         ListWidget self = this;
         this.getListView().setOnItemLongClickListener((parent, itemView, position, id) -> {
            return onItemLongClick(self, value, parent, itemView, position, id);
         });
      } else {
         this.getListView().setOnItemLongClickListener(null);
         this.getListView().setLongClickable(false);
      }
   }

   /**
    * SINGLE mode only; null clears the selection, otherwise every row equal to value is selected.
    */
   @Override
   public void setValue(Object value) {
      if(this.getChoiceMode() != SelectionMode.SINGLE)
         throw new UnsupportedOperationException("baseSelection can only be used if choiceMode is ChoiceMode.SINGLE");

      List listToApply;
      listToApply = value != null ? kotlin.collections.CollectionsKt.listOf(value) : kotlin.collections.CollectionsKt.emptyList();
      this.applySelections(listToApply);
   }

   /**
    * Filters the list by a String or null constraint, and needs a filter, since only then is a
    * FilterableItemAdapter installed. Once the filter reports back, the selections captured here
    * are applied again against the narrowed positions. Then onFilterResult passes target to the
    * item adapter's click listener. A non-String target throws IllegalArgumentException.
    */
   @Override
   public void setActiveValue(Object target) {
      ListAdapter adapter = this.getListView().getAdapter();
      FilterableListAdapter filterable;
      filterable = (adapter instanceof ListWidget.FilterableItemAdapter ? (ListWidget.FilterableItemAdapter)adapter : null);
      if (filterable == null)
         throw new UnsupportedOperationException("search() requires a filter to be set");
      else {
         // Positions change with the narrowed list, so the selected items are looked up in it again.
         List<Object> selected = this.getSelectedItems();
         Object filterArg = target;
         if(filterArg != null) {
            boolean isString = filterArg instanceof String;
            Object stringArg;
            stringArg = isString ? filterArg : null;

            if (stringArg == null) {
               throw new IllegalArgumentException("filterArg must be a String unless search() is overriden by a subclass");
            } else {
               String filterArg2 = (String)stringArg;
               filterable.getFilter().filter(filterArg2, (count) -> {
                  this.applySelections(selected);
                  onFilterResult(this, target, count);
               });
            }
         }
         else {
            filterable.getFilter().filter((CharSequence)filterArg, (count) -> {
               this.applySelections(selected);
               onFilterResult(this, target, count);
            });
         }
      }
   }

   /**
    * SINGLE mode only; returns the first selected item, or null when nothing is selected.
    */
   @Override
   public Object getValue() {
      if(this.getChoiceMode() != SelectionMode.SINGLE)
         throw new UnsupportedOperationException("baseSelection can only be used if choiceMode is ChoiceMode.SINGLE");
      else
        return kotlin.collections.CollectionsKt.firstOrNull(this.getSelectedItems());
   }

   /**
    * Maps each stored position to its item in the current adapter, so positions must be valid for
    * that adapter.
    */
   private final List<Object> getSelectedItems() {
      Iterable<Integer> positions = this.selectedPositions;
      ArrayList<Object> selectedItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(positions, 10));
      Iterator<Integer> iterator = positions.iterator();

      while(iterator.hasNext()) {
         int position = iterator.next().intValue();
         selectedItems.add(this.getListView().getAdapter().getItem(position));
      }

      return selectedItems;
   }

   public static View getItemView(ListWidget self, ListAdapter adapter, View convertView, int position) {
      return self.bindItemView(adapter, convertView, position);
   }

   /**
    * Adapter row binding: a recycled convertView keeps its widget; otherwise the item adapter's
    * newChild builds one, recorded in widgets so setItems can close it. The widget is bound to the
    * item, its selected flag follows selectedPositions (always off in NONE mode), and its view is
    * returned to the ListView.
    */
   private View bindItemView(ListAdapter adapter, View convertView, int position) {
      AbstractItemAdapter itemAdapter = (AbstractItemAdapter)this.getWidget();
      Widget2 widget;
      if(convertView != null) {
         widget = ViewWidgets.requireLayoutItem(convertView);
      } else {
         widget = itemAdapter.newChild();
         this.widgets.add(widget);
      }

      itemAdapter.bindItem(widget, adapter.getItem(position), position);
      widget.setSelected(this.getChoiceMode() != SelectionMode.NONE && this.selectedPositions.contains(position));
      return ComponentViewKt.getView(widget);
   }

   private kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> itemClickListener;
   private kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> itemLongClickListener;
   private kotlin.jvm.functions.Function2<Object, ? super Boolean, kotlin.Unit> selectionListener;
   private kotlin.jvm.functions.Function2<? super List<? extends Object>, ? super Boolean, kotlin.Unit> multiSelectionListener;
   private kotlin.jvm.functions.Function2<Object, Object, Boolean> itemMatcher;
   private kotlin.jvm.functions.Function2<Object, ? super String, Boolean> filter;
   /**
    * Every row widget created for the current adapter; setItems closes and clears them.
    */
   private final ArrayList<Widget2> widgets = new ArrayList<>();
   /**
    * Copy of the list last passed to setItems; both adapter types are built on it.
    */
   private ArrayList<Object> items = new ArrayList<>();
   private SelectionMode choiceMode = AbstractItemAdapter.Defaults.INSTANCE.getDefaultType();

   /**
    * Selected rows as positions in the current adapter, not as item values.
    */
   private Set<Integer> selectedPositions = kotlin.collections.SetsKt.emptySet();

   private final class FilterableItemAdapter extends FilterableListAdapter<Object> {
      public FilterableItemAdapter(Context context, List<? extends Object> items) {
         super(context, items);
      }

      /**
       * With no filter set, no item matches the constraint.
       */
      @Override
      protected boolean matches(Object item, CharSequence constraint) {
         kotlin.jvm.functions.Function2<Object, String, Boolean> itemFilter = ListWidget.this.getFilter();
         return itemFilter != null?itemFilter.invoke(item, constraint.toString()).booleanValue():false;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         return ListWidget.getItemView(ListWidget.this, this, convertView, position);
      }
   }

   private final  class SimpleItemAdapter extends ArrayAdapter<Object> {
      public SimpleItemAdapter(Context context, List<? extends Object> items) {
         super(context, 0, (List<Object>)items);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         return ListWidget.getItemView(ListWidget.this, this, convertView, position);
      }
   }

   /**
    * Each override hands the stock ListView behaviour to the widget's matching handler as a
    * callback, letting the widget run code around it or instead of it. onMeasure also passes a
    * setter for the measured size.
    */
   private final  class InnerListView extends ListView {
      public InnerListView() {
         super(AppContextKt.getContext(ListWidget.this));
      }

      @Override
      public void onDraw(Canvas canvas) {
         ListWidget.this.handleDraw(canvas, () -> {
            super.onDraw(canvas);
            return kotlin.Unit.INSTANCE;
         });
      }

      @Override
      public boolean onKeyPreIme(int keyCode, KeyEvent event) {
         return ListWidget.this.handleKeyPreIme(event, () -> super.onKeyPreIme(keyCode, event));
      }

      @Override
      public void onLayout(boolean changed, int left, int top, int right, int bottom) {
         ListWidget.this.handleLayout(changed, left, top, right, bottom, () -> {
            super.onLayout(changed, left, top, right, bottom);
            return kotlin.Unit.INSTANCE;
         });
      }

      @Override
      public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         ListWidget.this.handleMeasure(widthMeasureSpec, heightMeasureSpec, () -> {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return kotlin.Unit.INSTANCE;
         }, (measuredWidth, measuredHeight) -> {
            this.setMeasuredDimension(((Number)measuredWidth).intValue(), ((Number)measuredHeight).intValue());
            return kotlin.Unit.INSTANCE;
         });
      }

      @Override
      public boolean onTouchEvent(MotionEvent ev) {
         return ListWidget.this.handleTouchEvent(ev, () -> super.onTouchEvent(ev));
      }
   }
}
