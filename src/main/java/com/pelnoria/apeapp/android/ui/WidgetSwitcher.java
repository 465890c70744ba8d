/*
 * Shows one child at a time through a ViewFlipper subclass whose view callbacks are forwarded to
 * the container's handlers, and slides between children with direction-dependent animations. The
 * public setDisplayedChild validates the index, switches the flipper and then fires the model's
 * show and hide emitters. The four animations are shared state, built lazily by initAnimations on
 * the first switch and rebuilt after setAnimationDuration marks them stale through
 * animationsPending.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import app.ui.widget.App;
import app.ui.widget.SwitcherHandler;
import app.ui.widget.SwitcherModel;
import com.pelnoria.apeapp.core.events.EmittersKt;
import kotlin.Unit;

public final class WidgetSwitcher extends ViewGroupContainer implements SwitcherHandler {
  private final class SwitcherFlipper extends ViewFlipper {
    /**
     * Stays false until the first onLayout has run, so switches made while the view is still being
     * set up do not install the slide animations.
     */
    private boolean laidOut;

    public SwitcherFlipper() {
      super(AppContextKt.getContext(WidgetSwitcher.this));
    }

    @Override public void onDraw(Canvas canvas) { handleDraw(canvas,
        () -> { super.onDraw(canvas); return Unit.INSTANCE; }); }

    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) { return handleKeyPreIme(event,
        () -> super.onKeyPreIme(keyCode, event)); }

    @Override public void onLayout(boolean changed, int left, int top, int right,
        int bottom) { handleLayout(changed, left, top, right, bottom,
            () -> { super.onLayout(changed, left, top, right, bottom); return Unit.INSTANCE; }); laidOut = true; }

    @Override public void onMeasure(int widthMeasureSpec,
        int heightMeasureSpec) { handleMeasure(widthMeasureSpec, heightMeasureSpec,
            () -> { super.onMeasure(widthMeasureSpec, heightMeasureSpec); return Unit.INSTANCE; },
            (width, height) -> { setMeasuredDimension(width, height); return Unit.INSTANCE; }); }

    @Override public boolean onTouchEvent(MotionEvent event) { return handleTouchEvent(event,
        () -> super.onTouchEvent(event)); }

    @Override public void setDisplayedChild(int whichChild) {
      var displayedChild = getDisplayedChild();
      // A same-index request returns here, before initAnimations, so it never builds or changes
      // animations.
      if (displayedChild == whichChild) return;
      // Animations are built even before the first layout, so the first animated switch already
      // finds them ready.
      initAnimations();
      // Only animate once the flipper has been laid out at least once.
      if (laidOut) {
        // Moving to a lower index uses the pair made with fromLeft true, moving to a higher one
        // the pair made with fromLeft false; going from child 2 to child 0 picks
        // forwardInAnimation and forwardOutAnimation.
        if (displayedChild > whichChild) {
          setInAnimation(forwardInAnimation);
          setOutAnimation(forwardOutAnimation);
        } else {
          setInAnimation(backInAnimation);
          setOutAnimation(backOutAnimation);
        }
      }
      super.setDisplayedChild(whichChild);
    }
  }

  private SwitcherFlipper getFlipper() { return (SwitcherFlipper) getView(); }

  /**
   * Starts true so the first switch builds the animations; setAnimationDuration sets it again so
   * the next switch picks up the new duration.
   */
  private boolean animationsPending = true;
  private Animation forwardInAnimation;
  private Animation forwardOutAnimation;
  private Animation backInAnimation;
  private Animation backOutAnimation;

  public WidgetSwitcher(App app) {
    super(app, false);
    setView(new SwitcherFlipper());
  }

  // Rebuilds the slide animations after a reset, each lasting half the animation duration.
  private void initAnimations() {
    if (!animationsPending) return;
    // Integer division, so an animation duration of 301 gives 150 for each slide.
    var duration = getAnimationDuration() / 2;
    forwardInAnimation = AnimationUtils.makeInAnimation(AppContextKt.getContext(this), true);
    forwardInAnimation.setDuration(duration);
    forwardOutAnimation = AnimationUtils.makeOutAnimation(AppContextKt.getContext(this), true);
    forwardOutAnimation.setDuration(duration);
    backInAnimation = AnimationUtils.makeInAnimation(AppContextKt.getContext(this), false);
    backInAnimation.setDuration(duration);
    backOutAnimation = AnimationUtils.makeOutAnimation(AppContextKt.getContext(this), false);
    backOutAnimation.setDuration(duration);
    animationsPending = false;
  }

  private void checkChildIndex(int index) {
    // Only indexes from 0 to childCount minus one pass; with 3 children, both 3 and -1 throw.
    if ((index < 0) || (index >= getFlipper().getChildCount())) {
      throw new IllegalArgumentException("" + "WidgetSwitcher child index (" + index +
          ") out of bounds (child count: " + getFlipper().getChildCount() + ")");
    }
  }

  @Override public void setAnimationDuration(int duration) {
    super.setAnimationDuration(duration);
    animationsPending = true;
  }

  @Override public void setDisplayedChild(int childIndex) {
    // Requesting the child already shown returns before validation and emits nothing.
    if (childIndex == getFlipper().getDisplayedChild()) return;
    checkChildIndex(childIndex);
    getFlipper().setDisplayedChild(childIndex);
    var model = (SwitcherModel) getWidget();
    // Both emitters fire only after the flipper has switched, show before hide, and neither says
    // which child changed.
    EmittersKt.emitUnit(model.getShowEmitter());
    EmittersKt.emitUnit(model.getHideEmitter());
  }

  @Override public int getDisplayedChild() {
    // An empty switcher has no meaningful displayed index, so this throws instead of returning the
    // flipper's value.
    if (getFlipper().getChildCount() == 0)
      throw new UnsupportedOperationException("the WidgetSwitcher has no children");
    return getFlipper().getDisplayedChild();
  }
}
