/*
 * Adds press handling to a view with three outcomes: a tap performs a click, and holding for 500
 * ms performs a long click. Dragging outside the view switches to target mode, where PressTargets
 * is activated and the configured target views under the finger are tracked. attachTo installs the
 * touch listener, which keeps handled and longPressFired across the events of one gesture.
 * findPressedTarget hit-tests the targets and updates their highlight through ViewHighlighter.
 */
package com.dorsatec.acidapechess;

import android.view.MotionEvent;
import android.view.View;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.ui2.ViewHitTest;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TouchTargetHandler implements AppScoped {
    public static final TouchHandlerCompanion Companion = new TouchHandlerCompanion();
    private static final int longPressDelayMs = 500;
    private final AppScoped delegate;
    private final PressTargets config;
    /**
     * Only blocks entry into drag-to-target mode; taps and long presses still work when it is
     * false.
     */
    private boolean enabled;
    /**
     * True while a gesture is in drag-to-target mode, from the first move outside the view until
     * the finger lifts or the gesture is cancelled.
     */
    private boolean handled;
    private boolean longPressFired;
    /**
     * Holds the pending long-press action, which up, cancel or leaving the view cancels before it
     * fires.
     */
    private final Debouncer scope;
    private final ViewHighlighter targetStates;
    private final View view;

    public TouchTargetHandler(View view, PressTargets config) {
        this.view = view;
        this.config = config;
        this.delegate = ContextUtils.createContextHost(view.getContext());
        this.targetStates = new ViewHighlighter();
        this.scope = DebouncerKt.createDebouncer(this);
        this.enabled = true;
    }

    public final PressTargets getConfig() {
        return this.config;
    }

    private final int getLongPressDelay() {
        return longPressDelayMs;
    }

    /**
     * Must be called once so the listener is installed; the constructor alone does not react to
     * touches.
     */
    public final TouchTargetHandler attachTo() {
        final class PressListener extends Lambda<Boolean> implements Function2<View, MotionEvent, Boolean> {
            PressListener() {
                super(2);
            }

            @Override
            public final Boolean invoke(View view, MotionEvent event) {
                boolean consumed = true;
                // Action codes follow MotionEvent: 0 is down, 1 is up, 2 is move and 3 is cancel.
                switch (event.getAction()) {
                    case 0:
                        view.setPressed(true);
                        TouchTargetHandler.this.longPressFired = false;
                        if (view.isLongClickable()) {
                            // The long click runs only if the finger stays down for the full
                            // delay; it also sets longPressFired so the later up does not click as
                            // well.
                            TouchTargetHandler.this.scope.debounce(TouchTargetHandler.this.getLongPressDelay(), () -> {
                                TouchTargetHandler.this.longPressFired = true;
                                view.performLongClick();
                                return Unit.INSTANCE;
                            });
                            break;
                        }
                        break;
                    case 1:
                        TouchTargetHandler.this.scope.cancel();
                        view.setPressed(false);
                        if (TouchTargetHandler.this.handled) {
                            TouchTargetHandler.this.handled = false;
                            // With triggerClick true, every target highlight is cleared, and the
                            // target under the finger, if any, is clicked. Lifting over no target
                            // deactivates the config instead.
                            View hit = TouchTargetHandler.this.findPressedTarget(event, true);
                            if (hit != null) {
                                hit.performClick();
                                break;
                            } else {
                                TouchTargetHandler.this.getConfig().deactivate();
                                break;
                            }
                        } else if (!TouchTargetHandler.this.longPressFired && ViewHitTest.isPointInside(event, view, view)) {
                            view.performClick();
                            break;
                        }
                        break;
                    case 2:
                        boolean isPointInside = ViewHitTest.isPointInside(event, view, view);
                        // Moving outside the view drops the pressed state and cancels the pending
                        // long press.
                        if (!isPointInside) {
                            TouchTargetHandler.this.scope.cancel();
                            if (view.isPressed()) {
                                view.setPressed(false);
                            }
                        }
                        if (TouchTargetHandler.this.handled) {
                            TouchTargetHandler.this.findPressedTarget(event, false);
                            break;
                        } else if (!TouchTargetHandler.this.longPressFired && TouchTargetHandler.this.isEnabled() && !isPointInside) {
                            TouchTargetHandler.this.handled = true;
                            TouchTargetHandler.this.getConfig().activate();
                            TouchTargetHandler.this.findPressedTarget(event, false);
                            break;
                        }
                        break;
                    case 3:
                        view.setPressed(false);
                        TouchTargetHandler.this.handled = false;
                        TouchTargetHandler.this.scope.cancel();
                        TouchTargetHandler.this.longPressFired = false;
                        // Cancel and unknown actions return false, so the event is not reported as
                        // consumed.
                        consumed = false;
                        break;
                    default:
                        consumed = false;
                        break;
                }
                return consumed;
            }
        }
        ViewTagBinder.bind(this.view, this.targetStates);
        ViewHelper.addTouchListener(this.view, new PressListener());
        return this;
    }

    private View findPressedTarget(MotionEvent event, boolean triggerClick) {
        View pressed = null;
        for (View target : this.config.getTargets()) {
            // Disabled targets are never hit. When targets overlap, the last one in getTargets
            // wins, because pressed is overwritten on each match.
            boolean touched = target.isEnabled() && ViewHitTest.isPointInside(event, this.view, target);
            boolean active = !triggerClick && touched;
            this.targetStates.setActive(target, active);
            // The target's own pressed state is changed only when the config allows it and the
            // state really differs.
            if (this.config.getEnableTargetIsPressedUpdate() && target.isPressed() != touched) {
                target.setPressed(touched);
            }
            if (touched) {
                pressed = target;
            }
        }
        return pressed;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int scaleToPixels(int value) {
        return this.delegate.scaleToPixels(value);
    }

    @Override
    public App getApp() {
        return this.delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int value) {
        return this.delegate.scaleToDp(value);
    }

    public static final class TouchHandlerCompanion {
        private TouchHandlerCompanion() {
        }

        /**
         * Exposes the same 500 ms long-press delay to callers outside the handler.
         */
        public final int getDefaultDelay() {
            return TouchTargetHandler.longPressDelayMs;
        }
    }
}
