/*
 * Shows a pressed look on a view while a finger is on it, by telling the ViewToggle host whether
 * the view is active. Setting enabled goes through an observable boolean. Its change callback,
 * EnabledChangedAction, attaches or removes the touch listener, so touches are tracked only while
 * the controller is enabled.
 */
package com.dorsatec.acidapechess;

import android.view.MotionEvent;
import android.view.View;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.ui2.ViewHitTest;

import kotlin.reflect.KProperty;

public final class ViewTouchController {
  private final View view;
  private final ViewToggle host;
  private final kotlin.jvm.functions.Function2<View, MotionEvent, Boolean> touchListener;
  private final ObservableBooleanDelegate enabledDelegate;
  /**
   * Property references the boolean delegate needs; index 0 is the enabled property.
   */
  static final KProperty<Object>[] PROPERTIES;

  public ViewTouchController(View view, ViewToggle host) {
    this.view = view;
    this.host = host;
    this.touchListener = new ViewTouchController.TouchForwarder();
    this.enabledDelegate = ValueStates.booleanState(this, false, EnabledChangedAction.INSTANCE);
  }

  /**
   * Static accessors that let EnabledChangedAction reach the private fields.
   */
  public static final ViewToggle getHost(ViewTouchController controller) {
    return controller.host;
  }

  public static final kotlin.jvm.functions.Function2 getTouchListener(ViewTouchController controller) {
    return controller.touchListener;
  }

  public static final View getView(ViewTouchController controller) {
    return controller.view;
  }

  public static final boolean handleTouch(ViewTouchController controller, MotionEvent event) {
    return controller.onTouch(event);
  }

  /**
   * Every branch returns false, so the touch is reported as not handled.
   */
  private final boolean onTouch(MotionEvent event) {
    Log2.INSTANCE.trace(new TouchActionLog(event));
    // The action is compared unmasked, so multi-touch pointer actions, whose value includes a
    // pointer index, fall to the default branch.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.setActivated(true);
        return false;
      case MotionEvent.ACTION_UP:
        this.setActivated(false);
        return false;
      // While dragging, the view stays active only while the pointer is inside it, so sliding off
      // clears the look and sliding back restores it.
      case MotionEvent.ACTION_MOVE:
        View target = this.view;
        this.setActivated(ViewHitTest.isPointInside(event, target, target));
        return false;
      case MotionEvent.ACTION_CANCEL:
        this.setActivated(false);
        return false;
      default:
        return false;
    }
  }

  public final void setActivated(boolean activated) {
    this.host.setActive(this.view, activated);
  }

  public final void setEnabled(boolean enabled) {
    this.enabledDelegate.setValue(this, PROPERTIES[0], enabled);
  }

  static {
    KProperty<Object>[] properties = new KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ViewTouchController.class, "enabled", "getEnabled()Z", 0))};
    PROPERTIES = properties;
  }

  private final class TouchForwarder extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function2<View, MotionEvent, Boolean> {
    TouchForwarder() {
      super(2);
    }

    @Override
    public final Boolean invoke(View touchedView, MotionEvent motionEvent) {
      return onTouch(motionEvent);
    }
  }
}
