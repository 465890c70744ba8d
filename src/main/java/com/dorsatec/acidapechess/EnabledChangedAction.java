/*
 * Reacts to a change of a ViewTouchController's enabled state. Enabling restyles the view through
 * the host, clears its active look and attaches the controller's touch listener. Disabling resets
 * the background and detaches that listener.
 */
package com.dorsatec.acidapechess;

final class EnabledChangedAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

  public static final EnabledChangedAction INSTANCE = new EnabledChangedAction();

  EnabledChangedAction() {
    super(2);
  }

  @Override
  public Object invoke(Object host, Object enabled) {
    // A null Boolean would throw here when unboxed for applyEnabled.
    this.applyEnabled((ViewTouchController) host, (Boolean) enabled);
    return kotlin.Unit.INSTANCE;
  }

  public final void applyEnabled(ViewTouchController host, boolean value) {
    if (value) {
      ViewTouchController.getHost(host).applyBackground(ViewTouchController.getView(host));
      ViewTouchController.getHost(host).deactivate(ViewTouchController.getView(host));
      ViewHelper.addTouchListener(ViewTouchController.getView(host), ViewTouchController.getTouchListener(host));
    } else {
      ViewTouchController.getHost(host).resetBackground(ViewTouchController.getView(host));
      ViewHelper.removeTouchListener(ViewTouchController.getView(host), ViewTouchController.getTouchListener(host));
    }
  }

}
