package app.ui.widget;

import java.util.List;

/**
 * View contract that AbstractItemAdapter forwards all of its item, data, selection and rendering
 * calls to.
 */
public interface ItemAdapterView extends ViewHost {
  List<Widget2> getChildren();
  void setItems(List<? extends Object> list);
  void setRoot(SelectionMode mode);
  void setSelectionListener(f.m0.c.p<Object, ? super Boolean, f.d0> listener);
  void setData(List<? extends Object> list);
  List<Object> getData();
  void setValue(Object object);
  Object getValue();
  void setActiveValue(Object o);
  void setChildren(List<? extends Object> list);
  List<Object> getItems();
  void setItemRenderer(f.m0.c.q<Object, ? super Widget2, ? super Integer, f.d0> renderer);
  void setFooterRenderer(f.m0.c.q<Object, ? super Widget2, ? super Integer, f.d0> renderer);
  void setFilter(f.m0.c.p<Object, ? super String, Boolean> filter);
}
