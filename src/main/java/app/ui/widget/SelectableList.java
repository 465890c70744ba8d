/*
 * An item adapter over a list of model objects whose row widgets, of class WT, are built
 * reflectively and bound to their object through ModelView. The constructor looks up WT's public
 * constructor that takes an App, once; newChild uses it for each row and then runs the optional
 * itemInitializer. The typed filter and listener setters store the callback and hand the base
 * adapter a wrapper that unboxes arguments, or null to clear it. Single and multiple selection are
 * exposed as observables whose change events are emitted from onSelectionChanged and
 * onItemsReplaced, after the base class has handled the change.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import java.lang.reflect.Constructor;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

public class SelectableList<OT, WT extends Widget2 & ModelView<OT>> extends AbstractItemAdapter {
   private final Class<WT> itemClass;
   /**
    * Looked up once in the constructor; if WT has no public constructor taking an App,
    * construction fails with the reflection exception, rethrown unchanged.
    */
   private final Constructor<WT> itemConstructor;
   private Function3<? super OT, ? super WT, ? super Integer, Unit> itemClickListener;
   private Function3<? super OT, ? super WT, ? super Integer, Unit> itemLongClickListener;
   private Function2<? super OT, ? super String, Boolean> filterPredicate;
   private Function2<? super OT, ? super Boolean, Unit> checkedListener;
   /**
    * Observables over getSelection/setSelection and getSelections/setSelections respectively.
    */
   private final MutableObservable<OT> selectionState;
   private final MutableObservable<List<OT>> selectionsState;
   /**
    * Optional hook that newChild runs on each new row widget; when null, rows are returned as
    * constructed.
    */
   private Function1<? super WT, Unit> itemInitializer;

   public SelectableList(App app, Class<WT> itemClass) {
      super(app);

      // Any failure here, including a missing constructor, is rethrown as-is through sneakyThrow,
      // so checked reflection exceptions escape a constructor that declares none.
      try {
         this.itemClass = itemClass;
         this.itemConstructor = itemClass.getConstructor(App.class);
         this.selectionState = ObservableFactoryKt.createFlowProperty(new MutablePropertyReference0Impl(this, SelectableList.class, "selection", "getSelection()Ljava/lang/Object;", 0) {
            public Object get() {
               return ((SelectableList)this.receiver).getSelection();
            }

            public void set(Object value) {
               ((SelectableList)this.receiver).setSelection(value);
            }
         });
         this.selectionsState = ObservableFactoryKt.createFlowProperty(new MutablePropertyReference0Impl(this, SelectableList.class, "selections", "getSelections()Ljava/util/List;", 0) {
            public Object get() {
               return ((SelectableList)this.receiver).getSelections();
            }

            public void set(Object value) {
               ((SelectableList)this.receiver).setSelections((List)value);
            }
         });
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Pushes the item into the row widget as its model; the cast assumes the child is a ModelView,
    * as rows made by newChild are.
    */
   @Override
   public void bindItem(Widget2 child, Object item, int position) {
      ((ModelView)child).setModel(item);
   }

   /**
    * The base handling runs before the emit, so selectionState observers are notified only after
    * the base class has processed the change.
    */
   @Override
   public void onSelectionChanged(Object item, boolean selected) {
      super.onSelectionChanged(item, selected);
      EmittersKt.emitUnit(this.selectionState.getOnChanged());
   }

   /**
    * Same order as onSelectionChanged, but it signals selectionsState, the list-valued selection.
    */
   @Override
   public void onItemsReplaced(List<? extends Object> items, boolean selected) {
      super.onItemsReplaced(items, selected);
      EmittersKt.emitUnit(this.selectionsState.getOnChanged());
   }

   /**
    * Returns the row widget's current model object.
    */
   @Override
   public Object createItemView(Widget2 child) {
      return ((ModelView)child).getModel();
   }

   /**
    * Creates a row through the cached constructor with this adapter's app; any reflection failure,
    * such as an exception thrown inside WT's constructor, propagates unchecked.
    */
   @Override
   public Widget2 newChild() {
      try {
         WT child = this.itemConstructor.newInstance(this.getApp());
         Function1<? super WT, Unit> initializer = this.itemInitializer;
         if (initializer != null) {
            initializer.invoke(child);
         }

         return child;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final void setItemsUnchecked(List<? extends OT> items) {
      this.setChildren(items);
   }

   /**
    * Goes through setItems2 with an empty list rather than calling setItems directly.
    */
   public void clearItems() {
      this.setItems2(CollectionsKt.emptyList());
   }

   public final List<OT> getSelectedItems() {
      return (List<OT>)this.getItems();
   }

   public final OT getSelection() {
      return (OT)this.getValue();
   }

   public final MutableObservable<OT> getSelectionState() {
      return this.selectionState;
   }

   public final List<OT> getSelections() {
      return (List<OT>)this.getData();
   }

   /**
    * A null filter clears the base filter; otherwise the typed predicate is wrapped in
    * FilterAdapter.
    */
   public final void setFilter2(Function2<? super OT, ? super String, Boolean> filter) {
      this.filterPredicate = filter;
      Function2 adapter;
      if (filter != null) {
         adapter = new FilterAdapter(filter);
      } else {
         adapter = null;
      }

      this.setFilter(adapter);
   }

   public final void setItems2(List<? extends OT> items) {
      this.setItems(items);
   }

   /**
    * Same pattern as setFilter2: a null listener passes null to the base adapter, and a non-null
    * one is wrapped.
    */
   public final void setItemClickListener(Function3<? super OT, ? super WT, ? super Integer, Unit> listener) {
      this.itemClickListener = listener;
      Function3 adapter;
      if (listener != null) {
         adapter = new ItemClickAdapter(listener);
      } else {
         adapter = null;
      }

      this.setItemRenderer(adapter);
   }

   public final void setItemLongClickListener(Function3<? super OT, ? super WT, ? super Integer, Unit> listener) {
      this.itemLongClickListener = listener;
      Function3 adapter;
      if (listener != null) {
         adapter = new ItemLongClickAdapter(listener);
      } else {
         adapter = null;
      }

      this.setFooterRenderer(adapter);
   }

   /**
    * A null listener clears the base selection listener; otherwise CheckedAdapter unboxes the
    * Boolean before calling it.
    */
   public final void setCheckedListener(Function2<? super OT, ? super Boolean, Unit> listener) {
      this.checkedListener = listener;
      Function2 adapter;
      if (listener != null) {
         adapter = new CheckedAdapter(listener);
      } else {
         adapter = null;
      }

      this.setSelectionListener(adapter);
   }

   public final void setSelection(OT selection) {
      this.setValue(selection);
   }

   public final void setSelections(List<? extends OT> selections) {
      this.setData(selections);
   }

   // Rethrows checked exceptions unchanged without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   /**
    * Bridges the generic two-argument call to the typed predicate by casting the query to String;
    * a non-String query fails with ClassCastException.
    */
   private static final class FilterAdapter extends Lambda implements Function2 {
      final Function2 delegate;

      FilterAdapter(Function2 delegate) {
         super(2);
         this.delegate = delegate;
      }

      public final Boolean invoke(Object item, String query) {
         return (Boolean)this.delegate.invoke(item, query);
      }

      @Override
      public Object invoke(Object item, Object query) {
         return this.invoke(item, (String)query);
      }
   }

   /**
    * Unboxes the position with Number.intValue and returns Unit, the result the generic Function3
    * contract expects.
    */
   private static final class ItemClickAdapter extends Lambda implements Function3 {
      final Function3 delegate;

      ItemClickAdapter(Function3 delegate) {
         super(3);
         this.delegate = delegate;
      }

      public final void invoke(Object item, Widget2 view, int position) {
         this.delegate.invoke(item, view, position);
      }

      @Override
      public Object invoke(Object item, Object view, Object position) {
         this.invoke(item, (Widget2)view, ((Number)position).intValue());
         return Unit.INSTANCE;
      }
   }

   /**
    * Same bridging as ItemClickAdapter, for the long-click callback.
    */
   private static final class ItemLongClickAdapter extends Lambda implements Function3 {
      final Function3 delegate;

      ItemLongClickAdapter(Function3 delegate) {
         super(3);
         this.delegate = delegate;
      }

      public final void invoke(Object item, Widget2 view, int position) {
         this.delegate.invoke(item, view, position);
      }

      @Override
      public Object invoke(Object item, Object view, Object position) {
         this.invoke(item, (Widget2)view, ((Number)position).intValue());
         return Unit.INSTANCE;
      }
   }

   /**
    * Unboxes the checked flag; a null Boolean would throw NullPointerException when unboxed.
    */
   private static final class CheckedAdapter extends Lambda implements Function2 {
      final Function2 delegate;

      CheckedAdapter(Function2 delegate) {
         super(2);
         this.delegate = delegate;
      }

      public final void invoke(Object item, boolean checked) {
         this.delegate.invoke(item == null ? null : item, checked);
      }

      @Override
      public Object invoke(Object item, Object checked) {
         this.invoke(item, ((Boolean)checked).booleanValue());
         return Unit.INSTANCE;
      }
   }
}
