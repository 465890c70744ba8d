/*
 * Manages an overlay of arrow images that pages the activity's active page left or right when
 * touched. show() attaches the overlay beyond the display's bottom-right corner and, once it is
 * laid out, slides it in and re-attaches a fresh copy anchored bottom-end; hide() slides it back
 * out and removes it, and each transition posts an event on the bus when it completes. A touch
 * maps to a side by its x position; a press navigates at once and, with autorepeat on, repeats
 * after a hold. The highlighted side and the two enabled flags are observable, and each of their
 * callbacks re-targets four Alpha animators whose values are pushed onto four of the arrow images.
 */
package com.dorsatec.acidapechess;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ViewHitTest;
import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableFloat;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;

public final class SideArrows implements AppScoped {

    private final BaseComponent appContext;

    /**
     * Represents the selected side of the arrows view. The 'none' option represents no selection.
     */
    public enum Side {
        NONE,
        LEFT,
        RIGHT
    }

    /**
     * Posted on the event bus once the arrows have finished showing.
     */
    public static final class ShownEvent {
    }

    /**
     * Posted on the event bus once the arrows have been hidden and removed.
     */
    public static final class HiddenEvent {
    }

    /**
     * Frame that stacks seven stretched arrow images as children in field order, so later ones
     * draw on top; getters expose the four whose alpha SideArrows animates.
     */
    private static final class ArrowsView extends FrameLayout {

        private final ImageView arrowA = createArrow(2131165354);
        private final ImageView arrowB = createArrow(2131165357);
        private final ImageView arrowC = createArrow(2131165355);
        private final ImageView arrowD = createArrow(2131165356);
        private final ImageView arrowE = createArrow(2131165360);
        private final ImageView arrowF = createArrow(2131165358);
        private final ImageView arrowG = createArrow(2131165359);

        public ArrowsView(Context context) {
            super(context);
        }

        /**
         * Runs from the field initializers, which execute after the FrameLayout constructor, so
         * getContext() is already set; addView without params gives each image FrameLayout's
         * default match-parent size.
         */
        private ImageView createArrow(int resourceId) {
            ImageView arrow = new ImageView(getContext());
            arrow.setScaleType(ImageView.ScaleType.FIT_XY);
            arrow.setImageResource(resourceId);
            addView(arrow);
            return arrow;
        }

        public ImageView getArrowD() {
            return arrowD;
        }

        public ImageView getArrowB() {
            return arrowB;
        }

        public ImageView getArrowG() {
            return arrowG;
        }

        public ImageView getArrowE() {
            return arrowE;
        }
    }

    /**
     * Represents an animated floating-point value.
     */
    static final class Alpha {
        /**
         * Property metadata handed to the floatState delegate on every get and set of the value.
         */
        static final KProperty<Object>[] ALPHA_PROPERTIES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Alpha.class, "alpha", "getAlpha()F", 0))};

        /**
         * Holds the current value; its change callback fires the onChanged emitter of
         * alphaChanges, which is what the subscribers in SideArrows listen to.
         */
        private final ObservableFloat alphaValue;

        /**
         * Flow bound to the alpha property through a property reference, so readers get the live
         * value.
         */
        private final ReadOnlyObservable<Float> alphaChanges;
        // Queued targets; the first one is the target currently being animated to.
        private final List<Float> pending;
        /**
         * Non-null while an animation toward pending[0] is running; startNextAnimation treats it
         * as a busy flag.
         */
        private Animator runningAnimator;

        public Alpha(float initialValue) {
            this.alphaValue = ValueStates.floatState(this, initialValue, (owner, value) -> {
                EmittersKt.emitUnit(((Alpha) owner).getChanges().getOnChanged());
                return Unit.INSTANCE;
            });
            this.alphaChanges = ObservableFactoryKt.createSourceFlow(new MutablePropertyReference0Impl(this, Alpha.class, "alpha", "getAlpha()F", 0) {
                @Override
                public Object get() {
                    return Float.valueOf(((Alpha) this.receiver).getAlpha());
                }

                @Override
                public void set(Object obj) {
                    ((Alpha) this.receiver).setAlpha(((Number) obj).floatValue());
                }
            });
            this.pending = new ArrayList<>();
        }

        /**
         * Runs when the head target is reached: clears the busy flag, drops the head and starts
         * toward the next queued target. It requires pending to be non-empty.
         */
        private final void advance() {
            this.runningAnimator = null;
            this.pending.remove(0);
            startNextAnimation();
        }

        /**
         * Does nothing while an animation runs or when the queue is empty.
         */
        private final void startNextAnimation() {
            if (this.runningAnimator != null) {
                return;
            }
            Float targetAlpha = (Float) CollectionsKt.firstOrNull(this.pending);
            if (targetAlpha != null) {
                float value = targetAlpha;
                // A target equal to the current value needs no animation and is skipped at once;
                // for example, queue [1, 0] with alpha 1 drops the 1 and animates straight to 0.
                if (value == getAlpha()) {
                    advance();
                    return;
                }
                // Starts from the live value, so a new animation picks up wherever the previous
                // one left off.
                ValueAnimator animator = ValueAnimator.ofFloat(new float[]{getAlpha(), value});
                // Half the shared default duration, with integer division: a default of 301 ms
                // gives 150 ms.
                animator.setDuration(((long) Widget2.Defaults.instance.getDefaultAnimationDuration()) / 2);
                animator.addUpdateListener((animation) -> {
                    setAlpha((Float) animation.getAnimatedValue());
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Finishing moves on to the next queued target, if any.
                        advance();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        advance();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
                this.runningAnimator = animator;
            }
        }

        /**
         * Writing through the delegate fires its change callback, which in turn updates the
         * subscribed arrow image.
         */
        private final void setAlpha(float f) {
            this.alphaValue.setValue(this, ALPHA_PROPERTIES[0], f);
        }

        public final float getAlpha() {
            return this.alphaValue.getValue(this, ALPHA_PROPERTIES[0]);
        }

        public final ReadOnlyObservable<Float> getChanges() {
            return this.alphaChanges;
        }

        /**
         * Keeps at most two targets, the one being animated and one waiting. With [a] running,
         * enqueue(b) gives [a, b] and a later enqueue(c) overwrites it to [a, c], so only the
         * latest request waits. Adding to an empty queue starts animating at once; a second entry
         * waits, because the head is already running.
         */
        public final void enqueue(float target) {
            if (this.pending.size() == 2) {
                this.pending.set(1, target);
            } else {
                this.pending.add(Float.valueOf(target));
                startNextAnimation();
            }
        }
    }

    /**
     * Property metadata read by the delegates: index 0 by the highlighted-side accessors, 1 by
     * leftEnabled and 2 by rightEnabled.
     */
    static final KProperty<Object>[] PROPERTIES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SideArrows.class, "_highlightedButton", "get_highlightedButton()Lcom/dorsatec/acidapechess/Joypad$Button;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(SideArrows.class, "leftEnabled", "getLeftEnabled()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(SideArrows.class, "rightEnabled", "getRightEnabled()Z", 0))};
    /**
     * The overlay currently added to the main layout, or null; it stays non-null from show() until
     * the slide-out ends or hide() aborts a pending slide-in.
     */
    private ArrowsView arrowsView;

    /**
     * Side held down while autorepeat is active, otherwise null; while it is set, MOVE events
     * leave the highlight unchanged.
     */
    private Side pressedSide;
    private final ObservableBooleanDelegate leftEnabled;
    private final ObservableBooleanDelegate rightEnabled;
    private final EventBus eventBus;
    /**
     * Fade animators for the four driven arrows: the pressed pair shows the highlight and the
     * enabled pair shows whether a side can be used.
     */
    private final Alpha leftPressedAlpha;
    private final Alpha leftEnabledAlpha;
    private final Alpha rightPressedAlpha;
    private final Alpha rightEnabledAlpha;

    /**
     * Non-null only while the slide-in runs; show() uses it to refuse a second transition and
     * hide() cancels it.
     */
    private Animation showAnimation;

    /**
     * Non-null only while the slide-out runs; hide() uses it to refuse a second slide-out.
     */
    private Animation hideAnimation;

    /**
     * Observable Side; its change callback re-targets all four alphas.
     */
    private final ObservableProperty highlightedSide;


    /**
     * Carries the posted finishShow; hide() checks isPending to tell whether the slide-in has
     * started yet.
     */
    private final Debouncer transitionDebouncer;
    private final Debouncer holdDebouncer;
    private final Debouncer repeatDebouncer;


    /**
     * Reference design sizes in one shared unit: the overlay height is 228/384 of its width, and
     * the left touch zone covers 205/384 of the width.
     */
    private final int REFERENCE_WIDTH = 384;
    private final int REFERENCE_MARGIN = 228;
    private final int TOUCH_ZONE_WIDTH = 205;

    public SideArrows(BaseComponent appContext) {
        this.appContext = appContext;
        this.eventBus = EventBusFactory.createEventBus(this);
        this.holdDebouncer = DebouncerKt.createDebouncer(this);
        this.repeatDebouncer = DebouncerKt.createDebouncer(this);
        // Created before the Alpha objects because their initial targets below read the
        // highlighted side and the enabled flags.
        this.highlightedSide = ValueStates.pairState(this, Side.NONE, (owner, value) -> {
            ((SideArrows) owner).enqueueTargets();

            return Unit.INSTANCE;
        });
        this.transitionDebouncer = DebouncerKt.createDebouncer(this);
        this.leftEnabled = ValueStates.booleanState(this, true, (owner, value) -> {
            // Disabling the side that is being held stops its autorepeat before the alphas are
            // re-targeted.
            if (!(Boolean) value && ((SideArrows) owner).pressedSide == Side.LEFT) {
                ((SideArrows) owner).clearPressed();
            }
            ((SideArrows) owner).enqueueTargets();
            return Unit.INSTANCE;
        });
        this.rightEnabled = ValueStates.booleanState(this, true, (owner, value) -> {
            if (!(Boolean) value && ((SideArrows) owner).pressedSide == Side.RIGHT) {
                ((SideArrows) owner).clearPressed();
            }
            ((SideArrows) owner).enqueueTargets();
            return Unit.INSTANCE;
        });

        // Each Alpha starts at its current target, so nothing animates during construction; its
        // subscriber copies every later value onto the matching arrow.
        Alpha pressedLeft = new Alpha(leftPressedTarget());

        // Pushes pressedLeft onto arrow B. It does nothing while no overlay exists, since
        // createArrowsView copies the current values into each new overlay.
        class LeftPressedArrow extends Lambda implements Function1 {
            public final void update(Unit it) {
                ImageView iv;
                ArrowsView arrowsView = SideArrows.this.arrowsView;
                if (arrowsView != null) {
                    iv = arrowsView.getArrowB();
                } else {
                    iv = null;
                }
                if (iv != null) {
                    iv.setAlpha(pressedLeft.getAlpha());
                }
            }

            @Override
            public Object invoke(Object o) {
                update((Unit) o);
                return Unit.INSTANCE;
            }
            LeftPressedArrow () {
                super(1);
            }
        }
        LeftPressedArrow lambda_left_pressed_arrow = new LeftPressedArrow();

        BindingKt.subscribe(pressedLeft.getChanges(), lambda_left_pressed_arrow);
        this.leftPressedAlpha = pressedLeft;

        Alpha enabledLeft = new Alpha(leftEnabledTarget());

        // Pushes enabledLeft onto arrow D whenever an overlay exists.
        class LeftEnabledArrow extends Lambda implements Function1 {
            public final void update(Unit it) {
                ImageView iv;
                ArrowsView arrowsView = SideArrows.this.arrowsView;
                if (arrowsView != null) {
                    iv = arrowsView.getArrowD();
                } else {
                    iv = null;
                }
                if (iv != null) {
                    iv.setAlpha(enabledLeft.getAlpha());
                }
            }

            @Override
            public Object invoke(Object o) {
                update((Unit) o);
                return Unit.INSTANCE;
            }
            LeftEnabledArrow () {
                super(1);
            }
        }
        LeftEnabledArrow lambda_left_enabled_arrow = new LeftEnabledArrow();

        BindingKt.subscribe(enabledLeft.getChanges(), lambda_left_enabled_arrow);
        this.leftEnabledAlpha = enabledLeft;

        Alpha pressedRight = new Alpha(rightPressedTarget());

        // Pushes pressedRight onto arrow E whenever an overlay exists.
        class RightPressedArrow extends Lambda implements Function1 {
            public final void update(Unit it) {
                ImageView iv;
                ArrowsView arrowsView = SideArrows.this.arrowsView;
                if (arrowsView != null) {
                    iv = arrowsView.getArrowE();
                } else {
                    iv = null;
                }
                if (iv != null) {
                    iv.setAlpha(pressedRight.getAlpha());
                }
            }

            @Override
            public Object invoke(Object o) {
                update((Unit) o);
                return Unit.INSTANCE;
            }
            RightPressedArrow () {
                super(1);
            }
        }
        RightPressedArrow lambda_right_pressed_arrow = new RightPressedArrow();

        BindingKt.subscribe(pressedRight.getChanges(), lambda_right_pressed_arrow);
        this.rightPressedAlpha = pressedRight;

        Alpha enabledRight = new Alpha(rightEnabledTarget());

        // Pushes enabledRight onto arrow G whenever an overlay exists.
        class RightEnabledArrow extends Lambda implements Function1 {
            public final void update(Unit it) {
                ImageView iv;
                ArrowsView arrowsView = SideArrows.this.arrowsView;
                if (arrowsView != null) {
                    iv = arrowsView.getArrowG();
                } else {
                    iv = null;
                }
                if (iv != null) {
                    iv.setAlpha(enabledRight.getAlpha());
                }
            }

            @Override
            public Object invoke(Object o) {
                update((Unit) o);
                return Unit.INSTANCE;
            }
            RightEnabledArrow () {
                super(1);
            }
        }
        RightEnabledArrow lambda_right_enabled_arrow = new RightEnabledArrow();

        BindingKt.subscribe(enabledRight.getChanges(), lambda_right_enabled_arrow);
        this.rightEnabledAlpha = enabledRight;
    }

    private final Side getHighlightedSide() {
        Object value = this.highlightedSide.getValue(this, PROPERTIES[0]);
        return (Side) value;
    }

    /**
     * Writes through the delegate, whose callback re-targets the alphas.
     */
    private final void setHighlighted(Side direction) {
        this.highlightedSide.setValue(this, PROPERTIES[0], direction);
    }

    /**
     * Requires an attached overlay and throws otherwise. It returns NONE for a touch outside the
     * view or on a disabled side.
     */
    private final Side sideAt(MotionEvent event) {
        View view = (View) this.arrowsView;
        if (view == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        View containerLayout = view;
        if (!ViewHitTest.isPointInside(event, view, containerLayout)) {
            return Side.NONE;
        }
        // Scales the reference zone to the real width, multiplying first to keep integer
        // precision: an overlay 192 px wide gives 205*192/384 = 102 px, so x < 102 is left and
        // anything else is right.
        int leftTouchZoneWidth = (this.TOUCH_ZONE_WIDTH * containerLayout.getWidth()) / this.REFERENCE_WIDTH;

        // The event comes from the overlay's own touch listener, so x is relative to the overlay.
        if (event.getX() < leftTouchZoneWidth) {
            return isLeftEnabled() ? Side.LEFT : Side.NONE;
        } else {
            return isRightEnabled() ? Side.RIGHT : Side.NONE;
        }
    }

    /**
     * Each Alpha keeps only the latest waiting target, so rapid changes do not pile up.
     */
    private final void enqueueTargets() {
        this.leftPressedAlpha.enqueue(leftPressedTarget());
        this.leftEnabledAlpha.enqueue(leftEnabledTarget());

        this.rightPressedAlpha.enqueue(rightPressedTarget());
        this.rightEnabledAlpha.enqueue(rightEnabledTarget());
    }

    /**
     * 1 only while the left side is both highlighted and enabled; a highlighted but disabled left
     * side gives 0.
     */
    private final float leftPressedTarget() {
        return (getHighlightedSide() != Side.LEFT || !isLeftEnabled()) ? 0f : 1f;
    }

    private final float rightPressedTarget() {
        return (getHighlightedSide() != Side.RIGHT || !isRightEnabled()) ? 0f : 1f;
    }

    private final float leftEnabledTarget() {
        return isLeftEnabled() ? 1f : 0f;
    }

    private final float rightEnabledTarget() {
        return isRightEnabled() ? 1f : 0f;
    }

    /**
     * 200 ms scaled by the debug duration scale and truncated: a scale of 1.5 gives 300 ms, and 0
     * gives 0.
     */
    private final long animationDuration() {
        return (long) (200 * getApp().getDebugInfo().getAnimationDurationScale());
    }

    /**
     * Plays the standard click sound (effect 0) when an overlay exists, then pages the active
     * page. Only LEFT and RIGHT are accepted; NONE throws.
     */
    public final void performSideAction(Side side) {
        FrameLayout view = this.arrowsView;
        if (view != null) {
            view.playSoundEffect(0);
        }
        switch (side) {
            case LEFT:
                AppAccessorsKt.getAacActivity(this).getActivePage().navigateLeft();
                break;
            case RIGHT:
                AppAccessorsKt.getAacActivity(this).getActivePage().navigateRight();
                break;
            default:
                throw new IllegalStateException("must not be reached".toString());
        }
    }

    /**
     * Performs the held side's action and re-schedules itself 50 ms later; clearPressed nulls
     * pressedSide and cancels repeatDebouncer, which ends the chain.
     */
    private final void repeat() {
        performSideAction(this.pressedSide);
        if (this.pressedSide != null) {
            this.repeatDebouncer.debounce(50L, () -> {
                repeat();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Builds a fresh overlay whose arrows start at the animators' current values, so it matches
     * the present state without waiting for the next change.
     */
    private final ArrowsView createArrowsView() {
        ArrowsView overlay = new ArrowsView(AppContextKt.getContext(this));
        overlay.getArrowB().setAlpha(this.leftPressedAlpha.getAlpha());
        overlay.getArrowD().setAlpha(this.leftEnabledAlpha.getAlpha());
        overlay.getArrowE().setAlpha(this.rightPressedAlpha.getAlpha());
        overlay.getArrowG().setAlpha(this.rightEnabledAlpha.getAlpha());

        overlay.setOnTouchListener((view, event) -> {
            return onTouch(event);
        });

        return overlay;
    }

    /**
     * Every handled action returns true, so the overlay consumes the whole touch sequence it
     * receives.
     */
    private final boolean onTouch(MotionEvent event) {
        Side side  = sideAt(event);
        boolean wasUpOutside;
        switch (event.getAction()) {
            // ACTION_DOWN drops any earlier hold, highlights the touched side and fires its action
            // at once. With autorepeat on, repeating starts after a 250 ms hold and then runs
            // every 50 ms.
            case 0:
                clearPressed();
                setHighlighted(side);

                if (side != Side.NONE) {
                    performSideAction(side);
                    if (getApp().getDebugInfo().getAutorepeat()) {
                        this.pressedSide = side;
                        this.holdDebouncer.debounce(250L, () -> {
                            repeat();
                            return Unit.INSTANCE;
                        });
                    }
                }
                wasUpOutside = true;
                break;
            // ACTION_UP and ACTION_CANCEL end the hold and clear the highlight.
            case 1:
            case 3:
                clearPressed();
                setHighlighted(Side.NONE);
                wasUpOutside = true;
                break;
            // ACTION_MOVE moves the highlight to the side under the finger, except while
            // autorepeat holds a side, when the highlight stays fixed.
            case 2:
                if (this.pressedSide == null) {
                    setHighlighted(side);
                }
                wasUpOutside = true;
                break;
            default:
                wasUpOutside = true;
                break;
        }
        return wasUpOutside;
    }

    /**
     * Adds the overlay at the overlay index, sized arrowWidth wide and 228/384 of that tall (width
     * 192 gives height 114). Left and top margins equal to the display size put its top-left
     * corner at the display's bottom-right corner, ready for finishShow to slide it in.
     */
    private final void attachArrowsView() {
        int arrowWidth = getArrowWidth();
        int arrowHeight = (this.REFERENCE_MARGIN * arrowWidth) / this.REFERENCE_WIDTH;

        AppAccessorsKt.getAacActivity(this).getMainLayout().addView((View) this.arrowsView, AacActivity.Companion.getOverlayIndex(), LayoutParamsKt.withTopMargin(LayoutParamsKt.withLeftMargin((ViewGroup.MarginLayoutParams) LayoutParamsKt.withHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newFrameParams(), arrowWidth), arrowHeight), ResourceDimensions.getDisplayWidth(AppContextKt.getContext(this))), ResourceDimensions.getDisplayHeight(AppContextKt.getContext(this))));
    }

    /**
     * Same size, but anchored bottom-end in the main layout with no margins, which is its resting
     * place after the slide-in.
     */
    private final void attachArrowsViewCompact() {
        int arrowWidth = getArrowWidth();
        int arrowHeight = (this.REFERENCE_MARGIN * arrowWidth) / this.REFERENCE_WIDTH;


        AppAccessorsKt.getAacActivity(this).getMainLayout().addView((View) this.arrowsView, AacActivity.Companion.getOverlayIndex(), LayoutParamsKt.gravityBottomEnd(LayoutParamsKt.withHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newFrameParams(), arrowWidth), arrowHeight)));
    }

    /**
     * Waits for layout by re-posting itself while the width or height is 0. It then slides the
     * overlay up and left by its own size; at the end the animated overlay is swapped for a fresh
     * one attached bottom-end, showAnimation is cleared and ShownEvent is posted.
     */
    private final void finishShow() {
        int width = arrowsView.getWidth();
        int height = arrowsView.getHeight();
        if (width == 0 || height == 0) {
            // Not laid out yet; try again later.
            this.transitionDebouncer.post(() -> {
                finishShow();
                return Unit.INSTANCE;
            });
        } else {
            this.showAnimation = new TranslateAnimation(0.0f, (float) (-width), 0.0f, (float) (-height));
            this.showAnimation.setDuration(animationDuration());
            this.showAnimation.setAnimationListener((new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AppAccessorsKt.getAacActivity(SideArrows.this).getMainLayout().removeView((View) SideArrows.this.arrowsView);
                    // A new view with new layout params carries neither the margins nor the
                    // finished animation, and it copies the current alpha values.
                    SideArrows.this.arrowsView = SideArrows.this.createArrowsView();
                    SideArrows.this.attachArrowsViewCompact();
                    SideArrows.this.showAnimation = null;

                    getEventBus().post(new ShownEvent());
                }
            }));
            this.arrowsView.setVisibility(View.INVISIBLE);
            this.arrowsView.startAnimation(this.showAnimation);
        }
    }

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    public final void setShown(boolean enabled) {
        if (enabled) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Does nothing while an overlay exists or a slide-in runs. finishShow is posted rather than
     * called, so it runs after the attach and not within this call.
     */
    public final void show() {
        if (this.arrowsView == null && this.showAnimation == null) {
            if (this.hideAnimation != null) {
                this.hideAnimation.cancel();
            }
            this.arrowsView = createArrowsView();
            attachArrowsView();
            this.transitionDebouncer.post(() -> {
                finishShow();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Does nothing when no overlay is shown or a slide-out is already running.
     */
    public final void hide() {
        if (this.arrowsView != null && this.hideAnimation == null) {
            if (this.showAnimation != null) {
                this.showAnimation.cancel();
            }
            // A pending transition means the slide-in has not started or is still waiting for
            // layout: it is cancelled and the overlay removed at once, with no animation and no
            // HiddenEvent.
            if (this.transitionDebouncer.isPending()) {
                this.transitionDebouncer.cancel();

                AppAccessorsKt.getAacActivity(this).getMainLayout().removeView((View) this.arrowsView);
                this.arrowsView = null;
                return;
            }
            int width = this.arrowsView.getWidth();
            int height = this.arrowsView.getHeight();
            // Slides right and down by the overlay's own size, the reverse of the slide-in offset.
            this.hideAnimation = new TranslateAnimation(0.0f, (float) width, 0.0f, (float) height);
            this.hideAnimation.setDuration(animationDuration());
            this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // arrowsView becomes null only here, so show() stays blocked until the
                    // slide-out completes.
                    AppAccessorsKt.getAacActivity(SideArrows.this).getMainLayout().removeView((View) SideArrows.this.arrowsView);
                    SideArrows.this.arrowsView = null;
                    SideArrows.this.hideAnimation = null;

                    getEventBus().post(new HiddenEvent());
                }
            });
            this.arrowsView.startAnimation(this.hideAnimation);
        }
    }

    public final boolean isLeftEnabled() {
        return this.leftEnabled.getValue(this, PROPERTIES[1]);
    }

    public final void setLeftEnabled(boolean z) {
        this.leftEnabled.setValue(this, PROPERTIES[1], z);
    }

    public final boolean isRightEnabled() {
        return this.rightEnabled.getValue(this, PROPERTIES[2]);
    }

    public final void setRightEnabled(boolean z) {
        this.rightEnabled.setValue(this, PROPERTIES[2], z);
    }

    /**
     * True from show() onward, including while the overlay slides in or out.
     */
    public final boolean isArrowsShown() {
        return this.arrowsView != null;
    }

    public final int getArrowWidth() {
        // A design width of 96 scaled through scaleToDp; attachArrowsView derives the height from
        // it.
        return scaleToDp(96);
    }

    /**
     * Null whenever no overlay is attached.
     */
    public final Rect getArrowsBounds() {
        ArrowsView arrowsView2 = this.arrowsView;
        if (arrowsView2 != null) {
            return ViewHelper.getPaddingRect(arrowsView2);
        }
        return null;
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToDp(int i) {
        return AppScoped.DefaultDelegates.toDpInt(this, i);
    }

    @Override
    public int scaleToPixels(int i) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, i);
    }

    /**
     * Ends any hold: forgets the held side and cancels both the pending start of autorepeat and
     * the next scheduled repeat.
     */
    private final void clearPressed() {
        this.pressedSide = null;
        this.holdDebouncer.cancel();
        this.repeatDebouncer.cancel();
    }
}
