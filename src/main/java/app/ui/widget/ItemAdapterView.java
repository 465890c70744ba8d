/*
 * Platform view behind AbstractItemAdapter. It holds the child widgets, the item and data lists,
 * the current and active value, and the selection mode and listener. It also takes the item
 * renderer, footer renderer and filter that the adapter passes in. AbstractItemAdapter forwards
 * each of its matching calls here.
 */
package app.ui.widget;

import java.util.List;

public interface ItemAdapterView extends ViewHost {
  List<Widget2> getChildren();
  void setItems(List<? extends Object> list);
  void setRoot(SelectionMode mode);
  void setSelectionListener(kotlin.jvm.functions.Function2<Object, ? super Boolean, kotlin.Unit> listener);
  void setData(List<? extends Object> list);
  List<Object> getData();
  void setValue(Object object);
  Object getValue();
  void setActiveValue(Object o);
  void setChildren(List<? extends Object> list);
  List<Object> getItems();
  void setItemRenderer(kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> renderer);
  void setFooterRenderer(kotlin.jvm.functions.Function3<Object, ? super Widget2, ? super Integer, kotlin.Unit> renderer);
  void setFilter(kotlin.jvm.functions.Function2<Object, ? super String, Boolean> filter);
}
