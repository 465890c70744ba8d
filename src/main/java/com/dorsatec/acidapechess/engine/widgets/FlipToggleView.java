/*
 * Vertical gauge whose lower fill level follows an angle clamped to plus or minus MAX_ANGLE, drawn
 * with tick marks. A flipped mode swaps the two gradients and mirrors the angle. setAngle jumps
 * straight to a value, while animateToAngle runs a ValueAnimator whose frames write currentAngle
 * and invalidate. Both first cancel any running animator, so only the newest request drives
 * currentAngle. The flipped flag is a delegated boolean whose change callback redraws, and close
 * cancels any animation still running.
 */
package com.dorsatec.acidapechess.engine.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;

import app.ui.widget.App;
import app.ui.widget.CustomGradient;
import app.ui.widget.DrawingSurface;
import app.ui.widget.FloatRect;
import app.ui.widget.Path2;
import app.ui.widget.TextPathFactory;
import app.ui.widget.Widget2;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

import java.util.Iterator;

public final class FlipToggleView extends Widget2 implements AutoCloseable {
    /**
     * Property metadata passed to the flipped delegate on every get and set.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(FlipToggleView.class, "flipped", "getFlipped()Z", 0))};
    public static final Companion Companion = new Companion(null);
    private static final int DURATION_MS;
    private static final float MAX_ANGLE;
    /**
     * The angle actually drawn; it is set only from clamped targets or from animator values
     * between two of them.
     */
    private float currentAngle;
    /**
     * The last requested angle, stored before clamping.
     */
    private float targetAngle;
    /**
     * The running animation, or null; it is cleared when the animation ends, when a new request
     * cancels it and on close.
     */
    private Animator animator;
    private final ObservableBooleanDelegate flippedProperty = ValueStates.booleanState(this, false, FlipInvalidator.INSTANCE);

    static {
        DURATION_MS = 16;
        // Angle limit: an angle of MAX_ANGLE fills the whole gauge, and -MAX_ANGLE leaves the
        // lower part empty.
        MAX_ANGLE = 4.0F;
    }

    public FlipToggleView(App app) {
        super(app);
    }

    public static final int accessDurationMs() {
        return DURATION_MS;
    }

    /**
     * Lets the anonymous end listener clear the private field.
     */
    public static final void accessSetAnimator(FlipToggleView view, Animator animator) {
        view.animator = animator;
    }

    /**
     * Body of the update listener: it copies each animated float into currentAngle and redraws,
     * once per frame.
     */
    private static final void updateAngle(FlipToggleView view, ValueAnimator animation) {
        view.currentAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }

    @Override
    public void close() {
        super.close();
        // Cancelling stops further update callbacks from writing currentAngle and invalidating a
        // closed view.
        Animator anim = this.animator;
        if (anim != null) {
            anim.cancel();
        }

        this.animator = null;
    }

    public static final class Companion {
        public final int getDURATION_MS() {
            return FlipToggleView.accessDurationMs();
        }

        /** Width of the gauge strip beside the board, in dp. */
        public final int getPreferredWidth() {
            return 10;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

   /**
    * Reads go through the observable delegate. Writes go through the same delegate, whose change
    * callback redraws.
    */
   public final boolean isFlipped() {
      return this.flippedProperty.getValue(this, $$delegatedProperties[0]);
   }

   public final void setFlipped(boolean value) {
      this.flippedProperty.setValue(this, $$delegatedProperties[0], value);
   }

   /**
    * Jumps to the angle without animating. Example: setAngle(7) records 7 as the target and draws
    * 4; setAngle(-1.5) draws -1.5.
    */
   public final void setAngle(float angle) {
      Animator running = this.animator;
      if (running != null) {
         running.cancel();
      }

      this.animator = null;
      this.targetAngle = angle;
      float maxAngle = FlipToggleView.MAX_ANGLE;
      float clamped = RangesKt.coerceIn(angle, -maxAngle, maxAngle);
      // Skips the redraw when the clamped value is already the one shown.
      if (clamped == this.currentAngle) {
         return;
      }
      this.currentAngle = clamped;
      this.invalidate();
   }

   /**
    * Animates from the angle currently drawn, which may be mid-animation, to the clamped target
    * over getAnimationDuration().
    */
   public final void animateToAngle(float angle) {
      Animator running = this.animator;
      if (running != null) {
         running.cancel();
      }

      this.animator = null;
      this.targetAngle = angle;
      float maxAngle = FlipToggleView.MAX_ANGLE;
      float clamped = RangesKt.coerceIn(angle, -maxAngle, maxAngle);
      float from = this.currentAngle;
      // No animator is created when the view already shows the target, so animator stays null.
      if (clamped == from) {
         return;
      }
      ValueAnimator anim = ValueAnimator.ofFloat(from, clamped);
      anim.setDuration(this.getAnimationDuration());
      FlipToggleView view = this;
      anim.addUpdateListener(animation -> updateAngle(view, animation));
      anim.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationEnd(Animator animation) {
            // Clearing the field on end means close and later calls see no running animation.
            // Android also calls onAnimationEnd after cancel.
            FlipToggleView.accessSetAnimator(FlipToggleView.this, null);
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      // Stored before start so that a later request or close can cancel it.
      this.animator = anim;
      anim.start();
   }

   // The gauge is drawn over its laid-out size: its width and height are the drawn ones, not layout properties.
   @Override
   public Integer getWidth() {
      return this.getLayoutWidth();
   }

   @Override
   public Integer getHeight() {
      return this.getLayoutHeight();
   }

   // Two-tone fill whose lower part grows with the angle (mirrored when flipped), plus tick marks on the left.
   @Override
   public void performDraw(DrawingSurface surface) {
      FloatRect rect = new FloatRect(0.0F, 0.0F, this.getWidth(), this.getHeight());
      float strokeWidth = this.scaleToPixelsFloat(1.0F);
      // The length of an ordinary tick: a third of the width.
      float topWidth = rect.getWidth() / 3;
      Path2 topHalf = TextPathFactory.createPath(this);
      Path2.PathDirection direction = Path2.PathDirection.CW;
      topHalf.addRect(rect, direction);
      // The whole rect is first filled with the top gradient; the flipped flag picks which of the
      // two gradient pairs is used. The lower part is then painted over it.
      surface.fillShapeWithPattern(topHalf, this.isFlipped() ? new CustomGradient(new int[]{-2105377, -1}, rect.getCenterX(), rect.getTop(), rect.getCenterX(), rect.getBottom()) : new CustomGradient(new int[]{-11513776, -9408400}, rect.getCenterX(), rect.getTop(), rect.getCenterX(), rect.getBottom()), null, false);
      // Flipping negates the angle, so the fill level mirrors around the midpoint.
      float bottomAngle = this.isFlipped() ? this.currentAngle * -1.0F : this.currentAngle;
      float height = rect.getHeight();
      float maxAngle = MAX_ANGLE;
      float two = 2;
      float left = rect.getLeft();
      float right = rect.getRight();
      float bottom = rect.getBottom();
      // The top of the lower fill lies height/(2*MAX_ANGLE)*(angle+MAX_ANGLE) above the bottom.
      // With height 80: angle 0 gives 40 (half), angle 4 gives 80 (full), angle -4 gives 0 (empty)
      // and angle 2 gives 60.
      FloatRect bottomRect = new FloatRect(left, bottom - height / (maxAngle * two) * (bottomAngle + maxAngle), right, bottom);
      Path2 bottomHalf = TextPathFactory.createPath(this);
      bottomHalf.addRect(bottomRect, direction);
      // The lower gradient runs from bottom to top and uses the pair not chosen for the top fill.
      surface.fillShapeWithPattern(bottomHalf, this.isFlipped() ? new CustomGradient(new int[]{-11513776, -9408400}, rect.getCenterX(), rect.getBottom(), rect.getCenterX(), rect.getTop()) : new CustomGradient(new int[]{-2105377, -1}, rect.getCenterX(), rect.getBottom(), rect.getCenterX(), rect.getTop()), null, false);
      // Seven ticks at eighths of the height, for i from 1 to 7 inclusive, so the top and bottom
      // edges get no tick.
      float step = rect.getHeight() / 8;
      Iterator iterator = new IntRange(1, 7).iterator();

      while (iterator.hasNext()) {
         int i = ((IntIterator) iterator).nextInt();
         // Each tick is shifted up by half a stroke; for example, height 80 and stroke 2 give y =
         // 9 for i = 1.
         float y = i * step - strokeWidth / two;
         // The centre tick (i = 4) is twice as long, two thirds of the width.
         float lineWidth = i == 4 ? topWidth * two : topWidth;
         Path2 line = TextPathFactory.createPath(this);
         line.moveTo(rect.getLeft(), y);
         line.lineTo(rect.getLeft() + lineWidth, y);
         surface.strokeShape(line, -16777216, strokeWidth, null, false);
      }
   }
}
