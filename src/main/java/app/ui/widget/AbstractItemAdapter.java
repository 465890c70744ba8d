/*
 * Wraps a platform item view in a Container and forwards list, data, value, selection, rendering
 * and filtering calls to it. The public constructor asks the app's widget factory for the view,
 * and the private one hands that view to the Container and keeps it in each delegate field. Every
 * forwarding call therefore reaches that one object. Subclasses supply new child widgets, item
 * views and item binding, and may override the empty change and selection hooks. Closing closes
 * each child widget before the container itself.
 */
package app.ui.widget;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractItemAdapter extends Container {
  private final ItemAdapterView childrenDelegate;
  private final ItemAdapterView listDelegate;
  private final ItemAdapterView valueDelegate;
  private final ItemAdapterView dataDelegate;
  private final ItemAdapterView detailDelegate;
  private final ItemAdapterView itemRendererDelegate;
  private final ItemAdapterView footerRendererDelegate;
  private final ItemAdapterView selectionDelegate;
  private final ItemAdapterView rootDelegate;
  private final ItemAdapterView hostDelegate;
  private final ItemAdapterView filterDelegate;
  private final ItemAdapterView sortDelegate;
  private kotlin.jvm.functions.Function1<Object, kotlin.Unit> clickListener;

  /**
   * Builds the peer view from the app's widget factory and passes it on; the app itself is not
   * kept after construction.
   */
  public AbstractItemAdapter(App app) {
    this(app.getWidgetFactory().newItemAdapterView());
  }

  /**
   * The same view object becomes the Container's delegate and is stored in all twelve delegate
   * fields, so a getter on one field sees what a setter on another field set.
   */
  private AbstractItemAdapter(ItemAdapterView view) {
    super(view);
    final ItemAdapterView base = view;
    this.childrenDelegate = base;
    this.listDelegate = base;
    this.valueDelegate = base;
    this.dataDelegate = base;
    this.detailDelegate = base;
    this.itemRendererDelegate = base;
    this.footerRendererDelegate = base;
    this.selectionDelegate = base;
    this.rootDelegate = base;
    this.hostDelegate = base;
    this.filterDelegate = base;
    this.sortDelegate = base;
  }

  /**
   * Casts whatever the Container reports as its delegate; setChildren and setActiveValue use this
   * path instead of a stored field, and it throws ClassCastException if that delegate is not an
   * ItemAdapterView.
   */
  private ItemAdapterView castDelegate() {
    return (ItemAdapterView) this.getDelegate();
  }

  public List<Widget2> getChildren() {
    return this.childrenDelegate.getChildren();
  }

  public void setChildren(List<? extends Object> list) {
    this.castDelegate().setChildren(list);
  }

  public void setItems(List<? extends Object> list) {
    this.listDelegate.setItems(list);
  }

  public void setFilter(kotlin.jvm.functions.Function2<Object, ? super String, Boolean> filter) {
    this.filterDelegate.setFilter(filter);
  }

  public void setRoot(SelectionMode mode) {
    this.rootDelegate.setRoot(mode);
  }

  public List<Object> getItems() {
    return this.listDelegate.getItems();
  }

  public void setItemRenderer(kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> renderer) {
    this.itemRendererDelegate.setItemRenderer(renderer);
  }

  public void setSelectionListener(kotlin.jvm.functions.Function2<Object, ? super Boolean, kotlin.Unit> listener) {
    this.selectionDelegate.setSelectionListener(listener);
  }

  public List<Object> getData() {
    return this.dataDelegate.getData();
  }

  public final kotlin.jvm.functions.Function1<Object, kotlin.Unit> getClickListener() {
    return this.clickListener;
  }

  public void setData(List<? extends Object> list) {
    this.dataDelegate.setData(list);
  }

  public void setFooterRenderer(kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> renderer) {
    this.footerRendererDelegate.setFooterRenderer(renderer);
  }

  public void setValue(Object object) {
    this.valueDelegate.setValue(object);
  }

  public void setActiveValue(Object object) {
    this.castDelegate().setActiveValue(object);
  }

  public Object getValue() {
    return this.valueDelegate.getValue();
  }

  /**
   * Subclasses fill the given child widget from the item at index n.
   */
  public abstract void bindItem(Widget2 view, Object object, int n);

  @Override
  public void close() {
    // Each child reported by the view is closed first; an exception from one child ends the loop
    // and skips super.close().
    Iterator<Widget2> it = this.getChildren().iterator();
    while (it.hasNext()) {
      it.next().close();
    }
    super.close();
  }

  public abstract Widget2 newChild();

  public abstract Object createItemView(Widget2 view);

  /**
   * The four change and selection hooks do nothing here; subclasses override the ones they need.
   */
  public void onItemChanged(Object object, Widget2 view, int n) {
  }

  public void onItemRemoved(Object object, Widget2 view, int n) {
  }

  public void onItemsReplaced(List<? extends Object> list, boolean b) {
  }

  public void onSelectionChanged(Object object, boolean b) {
  }

  /**
   * Holds the default selection mode, NONE, behind one shared instance.
   */
  public static final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    private static final SelectionMode DEFAULT_TYPE = SelectionMode.NONE;

    private Defaults() {
    }

    public final SelectionMode getDefaultType() {
      return DEFAULT_TYPE;
    }
  }
}
