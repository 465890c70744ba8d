package com.dorsatec.acidapechess.timecontrol;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;

/**
 * List row with a name label followed by a secondary-style detail label. Both labels are refreshed
 * through update listeners.
 */
public final class TimeControlItemView extends LinearContainer implements ModelView<TimeControl2> {
  /**
   * The model lives in this holder, which also supplies the observable.
   */
  private final ModelHolder<TimeControl2> timeControlHolder = GenericFactory.create();

  public TimeControlItemView(App app) {
    super(app);
    useHorizontalStyle();
    TextRenderer nameLabel = ComponentFactory.createTextRenderer(this);
    nameLabel.setSingleLine(true);
    // The updaters read the model when they run. A model must be set before the first update, or
    // non-custom branches hit null.
    BindingKt.subscribe(getObservable(), new NameLabelUpdater(nameLabel, this));
    add(nameLabel);
    TextRenderer detailLabel = ComponentFactory.createTextRenderer(this);
    detailLabel.setSingleLine(true);
    detailLabel.addLessImportantStyle();
    BindingKt.subscribe(getObservable(), new DetailLabelUpdater(detailLabel, this));
    add(detailLabel);
  }

  @Override
  public TimeControl2 getModel() {
    return this.timeControlHolder.getModel();
  }

  @Override
  public void setModel(TimeControl2 value) {
    this.timeControlHolder.setModel(value);
  }

  @Override
  public MutableObservable<TimeControl2> getObservable() {
    return this.timeControlHolder.getObservable();
  }
}
