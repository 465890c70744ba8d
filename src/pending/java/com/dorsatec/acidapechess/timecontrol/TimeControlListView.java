package com.dorsatec.acidapechess.timecontrol;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableValue;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ActionSheet;
import app.ui.widget.SelectableList;
import app.ui.widget.SelectionMode;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Single-selection list headed by the custom entry. A long press on any item opens that item's
 * menu.
 */
public final class TimeControlListView extends SelectableList<TimeControl2, TimeControlItemView> implements Disposable2 {

  public TimeControlListView(App app) {
    super(app, TimeControlItemView.class);
    this.setRoot(SelectionMode.SINGLE);
    final class ItemMenuOpener extends Lambda implements Function3 {
      ItemMenuOpener() {
        super(3);
      }

      public final void onItemLongClick(TimeControl2 item, TimeControlItemView itemView, int index) {
        TimeControlListView.openItemMenu(TimeControlListView.this, item);
      }

      @Override
      public Object invoke(Object item, Object itemView, Object index) {
        onItemLongClick((TimeControl2) item, (TimeControlItemView) itemView, ((Number) index).intValue());
        return Unit.INSTANCE;
      }
    }
    // Only the pressed item matters; its view and index are ignored.
    this.setItemLongClickListener(new ItemMenuOpener());
    // The custom entry comes first, followed by the stored time controls.
    final class ItemsRefresher extends Lambda implements Function1 {
      ItemsRefresher() {
        super(1);
      }

      public final void refresh(Unit unit) {
        TimeControlListView.this.setItems(CollectionsKt.plus(CollectionsKt.listOf(TimeControlActions.getCUSTOM(TimeControl2.COMPANION)),
            AppAccessorsKt.getTimeControlLists(TimeControlListView.this).getTimeControls()));
      }

      @Override
      public Object invoke(Object value) {
        refresh((Unit) value);
        return Unit.INSTANCE;
      }
    }
    // Rebuilds the whole item list each time the stored time controls change. The subscription is
    // managed through Disposable2.
    this.observe(AppAccessorsKt.getTimeControlLists(this).getTimeControlsFlow(), new ItemsRefresher());
  }

  private final void showItemMenu(TimeControl2 item) {
    String title = item.getName();
    // Unnamed time controls get a generic menu title.
    if (title == null) {
      title = TextUtils2.unchanged("Time Control");
    }

    ActionSheet menu = new ActionSheet(this.getApp(), title);
    // Stock time controls can be neither edited nor removed.
    if (!TimeControlActions.isStockTimeControl(item, menu.getApp())) {
      ActionIcons icons = ActionIcons.INSTANCE;
      menu.addItem(icons.getPropertiesIcon(), TextUtils2.unchanged("Properties"), new EditAction(item, menu));
      menu.addItem(icons.getRemoveIcon(), TextUtils2.unchanged("Remove"), new RemoveAction(item, menu));
      menu.addSeparator();
    }

    // Adding is offered for every item, stock ones included.
    menu.addItem(ActionIcons.INSTANCE.getAddIcon(), TextUtils2.unchanged("Add another time control"),
        new AddTimeControlAction(AppAccessorsKt.getTimeControlLists(menu)));
    menu.show();
  }

  public static final void openItemMenu(TimeControlListView view, TimeControl2 item) {
    view.showItemMenu(item);
  }

  // A null time control selects the custom entry.
  public final void setTimeControl(TimeControl2 timeControl) {
    // Mirrors getSelectedTimeControl, so null round-trips through the custom entry.
    this.setSelection(timeControl == null ? TimeControlActions.getCUSTOM(TimeControl2.COMPANION) : timeControl);
  }

  public <T> void observe(ObservableValue<? extends T> value, Function1<? super Unit, Unit> action) {
    Disposable2.DisposableKt.observeFlowUntilClosed(this, value, action);
  }

  // Null when the custom entry is selected.
  public final TimeControl2 getSelectedTimeControl() {
    TimeControl2 selection = this.getSelection();
    // The match uses equals, so any item equal to the custom entry also reads back as null.
    return Intrinsics.areEqual(selection, TimeControlActions.getCUSTOM(TimeControl2.COMPANION)) ? null : selection;
  }
}
